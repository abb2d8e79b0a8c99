/*
 * Writes a flag-set object as a JSON array of the names of its set constants. Those constants are
 * found by reflection on the object's nested enum and its isSet method.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class FlagSerializer extends JsonSerializer<Object> {
    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartArray();
        // A null value is written as an array holding one null, not as a bare null.
        if (value == null) {
            provider.defaultSerializeNull(gen);
        } else {
            Class<?> flagClass = value.getClass();
            Class<?> enumClass = Arrays.stream(flagClass.getDeclaredClasses()).filter(x -> x.getName().contains("Flag")).findFirst().orElse(null);

            if (enumClass == null || !enumClass.isEnum()) {
                throw new IOException("Not a Flag.");
            }

            Object[] allFlags = enumClass.getEnumConstants();

            // Constants are tested in enum declaration order, so with constants A, B, C and only A
            // and C set the output is ["A","C"]. toString is written, which matches valueOf on
            // reading only when it returns the constant name.
            for (Object object : allFlags) {
                try {
                    Method isSet = flagClass.getMethod("isSet", enumClass);
                    if ((boolean) isSet.invoke(value, object)) {
                        gen.writeString(object.toString());
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    throw new IOException(e);
                }
            }
        }

        gen.writeEndArray();
    }

}
