/*
 * Reads a JSON array of flag arrays into a list of flag-set objects, each inner array decoded by a
 * FlagDeserializer. createContextual records the list's element class from the property, and
 * deserialize passes it to the FlagDeserializer through setClass before every element. For
 * example, [["A"], null, []] gives three entries: one with A set, null, and one with no flags
 * added.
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
import java.util.ArrayList;
import java.util.List;

public class ListFlagDeserializer<T> extends JsonDeserializer<List<T>> implements ContextualDeserializer {
    private FlagDeserializer<T> flagDeserializer = new FlagDeserializer<T>();
    private Class<?> tClass = null;

    @Override
    public JsonDeserializer<List<T>> createContextual(
            DeserializationContext ctxt,
            BeanProperty property)
            throws JsonMappingException {

        ListFlagDeserializer<T> ret = new ListFlagDeserializer<T>();
        // getContentType is the list's element type, for example the flag class of a List of that
        // class.
        ret.tClass = property.getType().getContentType().getRawClass();
        return ret;
    }

    @Override
    public List<T> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        if (!p.isExpectedStartArrayToken()) {
            throw new IOException("Not an array.");
        }

        if (p.hasToken(JsonToken.VALUE_NULL)) {
            return null;
        }

        List<T> deserializedObjects = new ArrayList<>();
        JsonToken t;
        while ((t = p.nextToken()) != JsonToken.END_ARRAY) {
            if (t == JsonToken.VALUE_NULL) {
                deserializedObjects.add(null);
                continue;
            }
            // Set before each element because the shared delegate was built without a property and
            // so has no class of its own.
            flagDeserializer.setClass(tClass);
            deserializedObjects.add(flagDeserializer.deserialize(p, ctxt));
        }

        return deserializedObjects;
    }
}
