/*
 * One stored translation: a source text and its translation with both language codes, kept by
 * TransTextItemDao in the TRANS_TEXT_ITEM table.
 */
package com.translate.datas;

public class TransTextItem {
    public Long id;
    public String srcText;
    public String dstText;
    public String srcLang;
    public String dstLang;

    public TransTextItem(Long id, String srcText, String dstText, String srcLang, String dstLang) {
        this.id = id;
        this.srcText = srcText;
        this.dstText = dstText;
        this.srcLang = srcLang;
        this.dstLang = dstLang;
    }
}
