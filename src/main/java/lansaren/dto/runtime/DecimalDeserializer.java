/*
 * Parses the current token's text into the long form of a decimal through Decimal64Utils.parse.
 * When the parser has no text, the fixed value -128 is returned instead of parsing anything.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import lansaren.dfp.Decimal64Utils;

import java.io.IOException;

public class DecimalDeserializer extends JsonDeserializer<Long>{
    @Override
    public Long deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String s = p.getText();
        if (s == null) {
            return -128L;
        }
        return Decimal64Utils.parse(s);
    }
}
