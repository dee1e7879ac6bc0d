/*
 * Mutable holder that VoiceCmdParser.parseCommand fills with a command type and its texts;
 * toString prints both, with the array going through Arrays.toString.
 */
package app.voice;

import java.util.Arrays;

public final class CmdDatas {
    public int commandType;
    public String[] commandTexts;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder builder = new StringBuilder("CmdDatas{cmdType=");
        builder.append(this.commandType);
        builder.append(", cmdTexts=");
        return builder.append(Arrays.toString(this.commandTexts)).append('}').toString();
    }
}
