/*
 * Plain data record with public mutable fields: text fields, int counters and long values. The
 * full constructor sets them all at once, the empty one leaves them at defaults, and toString
 * lists them in declaration order.
 */
package app.voice;

public final class VoiceVodItem {
    /**
     * Boxed, so it can be null, which toString prints as null; the other numbers are primitives
     * and default to 0.
     */
    public Long id;
    public String mid;
    public String appid;
    public String uuid;
    public String name;
    public String year;
    public String letter;
    public String desc;
    public String content;
    public String director;
    public String actor;
    public String img;
    public String queryName;
    public String queryActorDirector;
    /**
     * Stored as given; nothing here computes it from name or checks that the two agree.
     */
    public int nameLen;
    public int sort;
    public int score;
    public int hit;
    public int videosNum;
    public int videosTotal;
    /**
     * These four long values are stored and printed as plain numbers; no unit or clock is applied
     * here.
     */
    public long newestAt;
    public long updatedAt;
    public long createdAt;
    public long hitUpdatedAt;

    /**
     * Copies each argument into the field of the same name with no checks, so null strings stay
     * null.
     */
    public VoiceVodItem(Long id, String mid, String appid, String uuid, String name, String year, String letter,
            String desc, String content, String director, String actor, String img, String queryName,
            String queryActorDirector, int nameLen, int sort, int score, int hit, int videosNum, int videosTotal,
            long newestAt, long updatedAt, long createdAt, long hitUpdatedAt) {
        this.id = id;
        this.mid = mid;
        this.appid = appid;
        this.uuid = uuid;
        this.name = name;
        this.year = year;
        this.letter = letter;
        this.desc = desc;
        this.content = content;
        this.director = director;
        this.actor = actor;
        this.img = img;
        this.queryName = queryName;
        this.queryActorDirector = queryActorDirector;
        this.nameLen = nameLen;
        this.sort = sort;
        this.score = score;
        this.hit = hit;
        this.videosNum = videosNum;
        this.videosTotal = videosTotal;
        this.newestAt = newestAt;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.hitUpdatedAt = hitUpdatedAt;
    }

    @Override // java.lang.Object
    public final String toString() {
        // String fields come out single-quoted. The label and its opening quote are appended
        // first, and each line then appends the value, the closing quote character and the next
        // label.
        StringBuilder builder = new StringBuilder("VoiceVodItem{id=");
        builder.append(this.id);
        builder.append(", mid='");
        builder.append(this.mid).append('\'').append(", appid='");
        builder.append(this.appid).append('\'').append(", uuid='");
        builder.append(this.uuid).append('\'').append(", name='");
        builder.append(this.name).append('\'').append(", year='");
        builder.append(this.year).append('\'').append(", letter='");
        builder.append(this.letter).append('\'').append(", desc='");
        builder.append(this.desc).append('\'').append(", content='");
        builder.append(this.content).append('\'').append(", director='");
        builder.append(this.director).append('\'').append(", actor='");
        builder.append(this.actor).append('\'').append(", img='");
        builder.append(this.img).append('\'').append(", queryName='");
        builder.append(this.queryName).append('\'').append(", queryActorDirector='");
        builder.append(this.queryActorDirector).append('\'').append(", nameLen=");
        // The int and long fields follow unquoted, in declaration order, and a closing brace ends
        // the text.
        return builder.append(this.nameLen).append(", sort=").append(this.sort).append(", score=").append(this.score)
                .append(", hit=").append(this.hit).append(", videosNum=").append(this.videosNum)
                .append(", videosTotal=").append(this.videosTotal).append(", newestAt=").append(this.newestAt)
                .append(", updatedAt=").append(this.updatedAt).append(", createdAt=").append(this.createdAt)
                .append(", hitUpdatedAt=").append(this.hitUpdatedAt)
                .append('}').toString();
    }

    /**
     * Leaves id and every string null and every number 0 until the public fields are set.
     */
    public VoiceVodItem() {
    }
}
