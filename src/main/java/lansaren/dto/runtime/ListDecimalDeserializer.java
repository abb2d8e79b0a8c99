/*
 * Reads a JSON array of decimal values into a list of Decimal64. DecimalDeserializer parses each
 * element's text to its underlying long, and Decimal64.fromUnderlying wraps it. A JSON null in
 * place of the array gives a null list.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import lansaren.dfp.Decimal64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListDecimalDeserializer extends JsonDeserializer<List<Decimal64>> {
    private final DecimalDeserializer valueDeserializer = new DecimalDeserializer();

    @Override
    public List<Decimal64> deserialize(JsonParser p, DeserializationContext context) throws IOException {
        if (p.hasToken(JsonToken.VALUE_NULL)) {
            return null;
        }
        return deserialize(p, context, new ArrayList<>());
    }

    @Override
    public List<Decimal64> deserialize(JsonParser p, DeserializationContext ctxt, List<Decimal64> result) throws IOException {
        if (!p.isExpectedStartArrayToken()) {
            throw new IOException("Not an array.");
        }

        JsonToken t;
        while ((t = p.nextToken()) != JsonToken.END_ARRAY) {
            // Null elements stay as null entries rather than being handed to the parser.
            if (t == JsonToken.VALUE_NULL) {
                result.add(null);
                continue;
            }
            // The parser is left on the element token, so DecimalDeserializer reads that token's
            // text and the loop's nextToken moves past it.
            result.add(Decimal64.fromUnderlying(valueDeserializer.deserialize(p, ctxt)));
        }

        return result;
    }
}
