/*
 * Writes a list of flag-set objects as a JSON array of arrays, with each element written by
 * FlagSerializer.
 */
package lansaren.dto.runtime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ListFlagSerializer extends JsonSerializer<List<Object>> {
    private FlagSerializer flagSerializer = new FlagSerializer();

    @Override
    public void serialize(List<Object> list, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartArray();

        for (Object flagObject : list) {
            // A null element becomes a bare JSON null here, whereas FlagSerializer itself would
            // write [null].
            if (flagObject == null) {
                provider.defaultSerializeNull(gen);
                continue;
            }
            flagSerializer.serialize(flagObject, gen, provider);
        }

        gen.writeEndArray();
    }
}
