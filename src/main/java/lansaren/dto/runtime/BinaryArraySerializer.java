package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Base64;

import rtmath.containers.BinaryArray;

/**
 * Writes a BinaryArray as a Base64 JSON string; for example the two bytes 1 and 2 give "AQI=".
 */
public class BinaryArraySerializer extends JsonSerializer<BinaryArray> {
    @Override
    public void serialize(BinaryArray value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(Base64.getEncoder().encodeToString(value.toByteArray()));
    }
}
