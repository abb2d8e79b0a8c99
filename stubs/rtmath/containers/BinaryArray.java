// Stand-in for the outside library rtmath.containers, written from this project's callers: only
// the members that they use.
package rtmath.containers;

/**
 * A stand-in byte container that holds a copy of the bytes it is given.
 */
public class BinaryArray {
    private final byte[] bytes;

    public BinaryArray(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
