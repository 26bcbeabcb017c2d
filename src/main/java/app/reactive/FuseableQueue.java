/*
 * Extends SimpleQueue with fusion-mode int constants and a requestFusion method that takes and
 * returns such a mode.
 */
package app.reactive;

public interface FuseableQueue<T> extends SimpleQueue<T> {

    int FUSION_NONE = 0;

    int FUSION_SYNC = 1;

    int FUSION_ASYNC = 2;

    int FUSION_BOUNDARY = 4;

    /**
     * 3 equals FUSION_SYNC | FUSION_ASYNC (1 | 2); FUSION_BOUNDARY's 4 is a separate bit that can
     * be OR-ed in.
     */
    int FUSION_ANY = 3;

    int requestFusion(int mode);
}
