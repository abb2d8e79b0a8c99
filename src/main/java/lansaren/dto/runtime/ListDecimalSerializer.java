/*
 * Writes a list of Decimal64 as a JSON array, with JSON null for null elements. Every other
 * element is unwrapped to its underlying long and written by DecimalSerializer.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import lansaren.dfp.Decimal64;

import java.io.IOException;
import java.util.List;

public class ListDecimalSerializer extends JsonSerializer<List<Decimal64>> {
    private DecimalSerializer valueSerializer = new DecimalSerializer();

    @Override
    public void serialize(List<Decimal64> list, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartArray();
        for (Decimal64 decimal : list) {
            if (decimal == null) {
                provider.defaultSerializeNull(gen);
                continue;
            }
            // toUnderlying gives the raw long that DecimalSerializer takes, mirroring
            // fromUnderlying in ListDecimalDeserializer.
            valueSerializer.serialize(Decimal64.toUnderlying(decimal), gen, provider);
        }
        gen.writeEndArray();
    }

}
