package lansaren.dto.runtime.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lansaren.dfp.Decimal64;
import lansaren.dto.runtime.BinaryArrayDeserializer;
import lansaren.dto.runtime.BinaryArraySerializer;
import lansaren.dto.runtime.DecimalDeserializer;
import lansaren.dto.runtime.DecimalSerializer;
import lansaren.dto.runtime.FlagDeserializer;
import lansaren.dto.runtime.FlagSerializer;
import lansaren.dto.runtime.ListBinaryArrayDeserializer;
import lansaren.dto.runtime.ListBinaryArraySerializer;
import lansaren.dto.runtime.ListDecimalDeserializer;
import lansaren.dto.runtime.ListDecimalSerializer;
import lansaren.dto.runtime.ListFlagDeserializer;
import lansaren.dto.runtime.ListFlagSerializer;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

import rtmath.containers.BinaryArray;

/**
 * A caller of the library: reads the JSON file named on the command line into a DTO whose fields
 * use the library's serializers, and prints the DTO back as JSON.
 */
public class Example {
    /**
     * A flag holder: a nested Flag enum, a no-argument constructor, set(Flag) and isSet(Flag).
     */
    public static class Flags {
        public enum Flag { A, B, C }

        private final EnumSet<Flag> set = EnumSet.noneOf(Flag.class);

        public void set(Flag flag) {
            set.add(flag);
        }

        public boolean isSet(Flag flag) {
            return set.contains(flag);
        }
    }

    /**
     * A DTO with one field of each kind that the library serves.
     */
    public static class Dto {
        @JsonSerialize(using = BinaryArraySerializer.class)
        @JsonDeserialize(using = BinaryArrayDeserializer.class)
        public BinaryArray binary;

        @JsonSerialize(using = ListBinaryArraySerializer.class)
        @JsonDeserialize(using = ListBinaryArrayDeserializer.class)
        public List<BinaryArray> binaryList;

        @JsonSerialize(using = DecimalSerializer.class)
        @JsonDeserialize(using = DecimalDeserializer.class)
        public long decimal;

        @JsonSerialize(using = ListDecimalSerializer.class)
        @JsonDeserialize(using = ListDecimalDeserializer.class)
        public List<Decimal64> decimalList;

        @JsonSerialize(using = FlagSerializer.class)
        @JsonDeserialize(using = FlagDeserializer.class)
        public Flags flags;

        @JsonSerialize(using = ListFlagSerializer.class)
        @JsonDeserialize(using = ListFlagDeserializer.class)
        public List<Flags> flagsList;
    }

    public static void main(String[] args) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        Dto dto = mapper.readValue(new File(args[0]), Dto.class);
        System.out.println(mapper.writeValueAsString(dto));
    }
}
