/*
 * Reads a JSON array of Base64 strings into a list of BinaryArray, handing each non-null element
 * to BinaryArrayDeserializer. A JSON null in place of the array gives a null list, while null
 * elements are kept in the list.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rtmath.containers.BinaryArray;

public class ListBinaryArrayDeserializer extends JsonDeserializer<List<BinaryArray>> {
    private final BinaryArrayDeserializer binaryArrayDeserializer = new BinaryArrayDeserializer();

    @Override
    public List<BinaryArray> deserialize(JsonParser p, DeserializationContext context) throws IOException {
        if (p.hasToken(JsonToken.VALUE_NULL)) {
            return null;
        }
        return deserialize(p, context, new ArrayList<>());
    }

    /**
     * Appends to the given list rather than replacing it, so existing entries stay ahead of the
     * decoded ones. For example, [x, null, y] adds three entries, the middle one null.
     */
    @Override
    public List<BinaryArray> deserialize(JsonParser p, DeserializationContext ctxt, List<BinaryArray> result) throws IOException {
        if (!p.isExpectedStartArrayToken()) {
            throw new IOException("Not an array.");
        }

        JsonToken t;
        while ((t = p.nextToken()) != JsonToken.END_ARRAY) {
            if (t == JsonToken.VALUE_NULL) {
                result.add(null);
                continue;
            }

            // The parser still sits on the element token, so the delegate reads that token's text
            // and the loop's nextToken moves past it.
            result.add(binaryArrayDeserializer.deserialize(p, ctxt));
        }

        return result;
    }
}
