/*
 * Fans logging out to every registered Tree: broadcast forwards each info and error call to every
 * entry of trees, and tag sets a per-thread tag on each tree before returning broadcast. Because
 * trees is volatile and read on every call, a newly assigned array takes effect for the next
 * message.
 */
package logging;

import java.util.ArrayList;

public final class Log2 {
    /**
     * Starts empty, so broadcast does nothing until an array of trees is assigned.
     */
    public static volatile Tree[] trees = new Tree[0];

    public static final Tree broadcast;

    static {
        new ArrayList<Tree>();
        broadcast = new Tree(){
            @Override
            public final void info(String s, Object... objects) {
                for (Tree tree : trees)
                    tree.info(s, objects);
            }

            @Override
            public final void error(String s, Object... objects) {
                for (Tree tree : trees)
                    tree.error(s, objects);
            }
        };
    }

    public static Tree tag(String string){
        // The tag is a ThreadLocal value, so it only applies to later calls made on the current
        // thread.
        for (Tree t : trees)
            t.explicitTag.set(string);
        return broadcast;
    }

    public static abstract class Tree {
        public final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        public abstract void info(String message, Object... args);
        public abstract void error(String message, Object... args);

    }
}
