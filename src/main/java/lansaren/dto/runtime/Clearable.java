/*
 * Declares one operation, clear, with no arguments or result, for implementing types to define.
 */
package lansaren.dto.runtime;

public interface Clearable {
    void clear();
}
