/*
 * Writes a list of BinaryArray as a JSON array. Each non-null element is delegated to
 * BinaryArraySerializer, and null elements are written as JSON null so their positions are kept.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

import rtmath.containers.BinaryArray;

public class ListBinaryArraySerializer extends JsonSerializer<List<BinaryArray>> {
    private BinaryArraySerializer binaryArraySerializer = new BinaryArraySerializer();

    @Override
    public void serialize(List<BinaryArray> list, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartArray();
        for (BinaryArray binaryArray : list) {
            if (binaryArray == null) {
                provider.defaultSerializeNull(gen);
                continue;
            }
            binaryArraySerializer.serialize(binaryArray, gen, provider);
        }
        gen.writeEndArray();
    }
}
