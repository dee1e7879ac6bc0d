/*
 * Plain mutable holder for one subtitle's source and target language, URL and ID, all kept as
 * public fields.
 */
package subtitle.ui;

public final class SubtitleInfo {
    /**
     * 字幕的原始语言
     */
    public String srcLang;
    /**
     * 字幕的目标语言
     */
    public String dstLang;
    /**
     * 字幕的url
     */
    public String url;

    /**
     * 字幕ID
     */
    public String id;

    @Override
    public final String toString() {
        // Prints all four fields under sub-prefixed labels; null fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("Sub{");
        sb.append("subSrcLang='").append(this.srcLang).append('\'');
        sb.append(", subDstLang='").append(this.dstLang).append('\'');
        sb.append(", subUrl='").append(this.url).append('\'');
        sb.append(", id='").append(this.id).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
