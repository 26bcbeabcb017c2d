package com.lornelia.base.packet.queue;

public class SequenceUtil {
    /**
     * 比较两个数大小，因为帧号是有符号的，会出现负数，需要处理帧号负数的逻辑
     * @param isEqual sequenceA 与 sequenceB 符号不同时的结果
     * @return 相等时为 false；同号时 sequenceA<sequenceB 为true 否则 false
     *
     */
    public static boolean isBefore(int sequenceA, int  sequenceB, boolean isEqual) {
        // for int, 0x80000000 is negative,
        if(sequenceA == sequenceB) {
            return false;
        }
        else if((sequenceA < 0 && sequenceB < 0)||
                (sequenceA >= 0 && sequenceB >= 0)) {
            // Only same-sign pairs are compared directly. For example, isBefore(-5, -3, x) is
            // true, while isBefore(-1, 1, x) returns x.
            return sequenceA < sequenceB;
        }
        return isEqual;
    }
}
