/*
 * Reads a JSON array of enum constant names into a flag-set object whose class is found at
 * runtime. The target class comes either from the annotated property through createContextual or
 * from setClass. deserialize then locates that class's nested enum by reflection, creates an empty
 * instance and calls set once per name. ListFlagDeserializer reuses it through setClass for each
 * element of a list.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class FlagDeserializer<T> extends JsonDeserializer<T> implements ContextualDeserializer {
    /**
     * Target flag-set class, which must be assigned by createContextual or setClass before
     * deserialize runs.
     */
    private Class<?> tClass = null;

    @Override
    public JsonDeserializer<?> createContextual(
            DeserializationContext ctxt,
            BeanProperty property)
            throws JsonMappingException {

        // A fresh instance per property keeps each property's class separate instead of
        // overwriting one shared field.
        FlagDeserializer<?> ret = new FlagDeserializer<T>();
        ret.tClass = property.getType().getRawClass();
        return ret;
    }

    public void setClass(Class<?> tClass) {
        this.tClass = tClass;

    }

    @Override
    @SuppressWarnings("unchecked")
    public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        if (!p.isExpectedStartArrayToken()) {
            throw new IOException("Not an array.");
        }

        if (p.hasToken(JsonToken.VALUE_NULL)) {
            return null;
        }

        JsonToken t;
        try {
            // The enum is the first nested class whose full name contains Flag. That name includes
            // the outer class name, so any nested class matches when the outer name itself
            // contains Flag.
            Class<?> enumClass = Arrays.stream(tClass.getDeclaredClasses()).filter(x -> x.getName().contains("Flag")).findFirst().orElse(null);

            if (enumClass != null && enumClass.isEnum()) {

                // Needs a no-argument constructor; each name read below then adds one flag to the
                // new instance.
                Object deserializedObject = tClass.getDeclaredConstructor().newInstance();
                Method set = deserializedObject.getClass().getMethod("set", enumClass);
                Method valueOf = enumClass.getMethod("valueOf", String.class);

                while ((t = p.nextToken()) != JsonToken.END_ARRAY) {
                    if (t == JsonToken.VALUE_NULL) {
                        // A null element makes the whole result null, and flags read so far are
                        // dropped; the rest of the array is read past so the caller goes on after it.
                        while (p.nextToken() != JsonToken.END_ARRAY) {
                            p.skipChildren();
                        }
                        return null;
                    }

                    // read enum and set
                    Object flagValue = valueOf.invoke(enumClass, p.getValueAsString());
                    set.invoke(deserializedObject, flagValue);
                }

                return (T) deserializedObject;
            } else {
                throw new IOException("Not a Flag.");
            }
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IOException(e);
        }
    }
}
