// Stand-in for the Rong Cloud IM client (io.rong, not served by Maven Central): thrown by registerMessageType for a class without @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException() {
    }
}
