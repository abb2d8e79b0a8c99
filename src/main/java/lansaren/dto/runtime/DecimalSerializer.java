package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import lansaren.dfp.Decimal64Utils;

import java.io.IOException;

/**
 * Writes the raw underlying long of a decimal value as a JSON string of its decimal text.
 */
public class DecimalSerializer extends JsonSerializer<Long> {
    @Override
    public void serialize(Long value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(Decimal64Utils.toString(value));
    }
}
