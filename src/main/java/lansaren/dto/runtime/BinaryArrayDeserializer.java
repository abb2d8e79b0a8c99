/*
 * Turns the current JSON token's text into a BinaryArray by decoding it with the standard Base64
 * decoder. A token with no text yields null, and text that is not valid Base64 makes the decoder
 * throw IllegalArgumentException.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Base64;

import rtmath.containers.BinaryArray;

public class BinaryArrayDeserializer extends JsonDeserializer<BinaryArray> {
    @Override
    public BinaryArray deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String str = p.getText();
        if (str == null) {
            return null;
        }
        return new BinaryArray(Base64.getDecoder().decode(str));
    }
}
