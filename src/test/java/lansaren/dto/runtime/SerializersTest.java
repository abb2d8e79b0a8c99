/*
 * Runs each field kind of Example.Dto through a plain ObjectMapper, both reading and writing, with
 * JSON written using single quotes. The private read helper turns the test text into the Dto
 * subclass below, and assertWritten serializes it back and searches the output for an expected
 * piece. Further tests cover nulls, values that are not arrays, text that is not Base64, holders
 * without a Flag enum, two holder types side by side, and a null flag inside a holder.
 */
package lansaren.dto.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lansaren.dfp.Decimal64;
import lansaren.dfp.Decimal64Utils;
import lansaren.dto.runtime.example.Example;
import lansaren.dto.runtime.example.Example.Flags;

import java.io.IOException;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/**
 * Reads and writes annotated DTOs through a plain ObjectMapper, as a caller of the library does.
 */
class SerializersTest {
    /**
     * A second flag holder, with an enum of its own.
     */
    public static class Other {
        /**
         * Its enum has the same simple name as Example.Flags.Flag but other constants, so the
         * two-holder test shows that each holder is read with its own enum.
         */
        public enum Flag { X, Y }

        private final EnumSet<Flag> set = EnumSet.noneOf(Flag.class);

        public void set(Flag flag) {
            set.add(flag);
        }

        public boolean isSet(Flag flag) {
            return set.contains(flag);
        }
    }

    /**
     * A holder whose nested enum is not named Flag.
     */
    public static class Bad {
        /**
         * The nested enum is not named Flag, so reading or writing this holder is expected to fail
         * with "Not a Flag.".
         */
        public enum Kind { K }
    }

    /**
     * The example's DTO with the fields that the rules below need.
     */
    public static class Dto extends Example.Dto {
        /**
         * Read after the flag fields, so a test can check that parsing goes on past a holder that
         * was ended early.
         */
        public int n;

        @JsonSerialize(using = FlagSerializer.class)
        @JsonDeserialize(using = FlagDeserializer.class)
        public Other other;

        @JsonSerialize(using = FlagSerializer.class)
        @JsonDeserialize(using = FlagDeserializer.class)
        public Bad bad;
    }

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Turns every single quote into a double quote, so test JSON needs no escapes but can never
     * hold a literal single quote.
     */
    private Dto read(String json) throws IOException {
        return mapper.readValue(json.replace('\'', '"'), Dto.class);
    }

    /**
     * Checks a substring of the whole output, so expected pieces depend on the order in which
     * fields are written; on failure the full JSON is shown.
     */
    private void assertWritten(String fragment, Dto dto) throws IOException {
        String json = mapper.writeValueAsString(dto);
        assertTrue(json.contains(fragment.replace('\'', '"')), json);
    }

    @Test
    void binaryArrayRoundTrip() throws IOException {
        Dto dto = read("{'binary':'AQI='}");
        assertArrayEquals(new byte[] {1, 2}, dto.binary.toByteArray());
        assertWritten("'binary':'AQI='", dto);
    }

    @Test
    void binaryArrayListRoundTrip() throws IOException {
        Dto dto = read("{'binaryList':['AQI=','/w==']}");
        assertArrayEquals(new byte[] {1, 2}, dto.binaryList.get(0).toByteArray());
        assertArrayEquals(new byte[] {-1}, dto.binaryList.get(1).toByteArray());
        assertWritten("'binaryList':['AQI=','/w==']", dto);
    }

    @Test
    void decimalRoundTrip() throws IOException {
        Dto dto = read("{'decimal':'1.50'}");
        // "1.50" has scale 2 and unscaled value 150, giving biased exponent 398 - 2 = 396; 150 is
        // below 2^53, so the small form applies, and writing strips the trailing zero to give
        // "1.5".
        assertEquals((398L - 2) << 53 | 150, dto.decimal);
        assertWritten("'decimal':'1.5'", dto);
    }

    @Test
    void decimalListRoundTrip() throws IOException {
        // The 16-digit coefficient 9999999999999999 is above 2^53 = 9007199254740992, so this
        // value takes the large form.
        Dto dto = read("{'decimalList':['-2.25','9999999999999999']}");
        assertEquals("-2.25", Decimal64Utils.toString(Decimal64.toUnderlying(dto.decimalList.get(0))));
        assertWritten("'decimalList':['-2.25','9999999999999999']", dto);
    }

    @Test
    void flagsRoundTrip() throws IOException {
        // The expected output lists A before C although the input had C first.
        Dto dto = read("{'flags':['C','A']}");
        assertTrue(dto.flags.isSet(Flags.Flag.A) && dto.flags.isSet(Flags.Flag.C));
        assertFalse(dto.flags.isSet(Flags.Flag.B));
        assertWritten("'flags':['A','C']", dto);
    }

    @Test
    void flagsListRoundTrip() throws IOException {
        Dto dto = read("{'flagsList':[['B'],[]]}");
        assertTrue(dto.flagsList.get(0).isSet(Flags.Flag.B));
        assertFalse(dto.flagsList.get(1).isSet(Flags.Flag.B));
        assertWritten("'flagsList':[['B'],[]]", dto);
    }

    @Test
    void nullsInListsStayAndNullListsReadAsNull() throws IOException {
        Dto dto = read("{'binaryList':[null,'AQI='],'decimalList':[null],'flagsList':[null,['A']]}");
        assertNull(dto.binaryList.get(0));
        assertNull(dto.decimalList.get(0));
        assertNull(dto.flagsList.get(0));
        // Unset fields appear too: the long decimal defaults to 0 and the unset flags holder is
        // written as null.
        assertWritten("'binaryList':[null,'AQI='],'decimal':'0','decimalList':[null],'flags':null,"
                + "'flagsList':[null,['A']]", dto);

        dto = read("{'binaryList':null,'decimalList':null,'flagsList':null}");
        assertNull(dto.binaryList);
        assertNull(dto.decimalList);
        assertNull(dto.flagsList);
    }

    @Test
    void valuesThatAreNoArrayFail() {
        // The last case fails because each element of flagsList must itself be an array.
        for (String json : new String[] {"{'binaryList':'AQI='}", "{'decimalList':'1'}", "{'flags':'A'}",
                "{'flagsList':'A'}", "{'flagsList':['A']}"}) {
            IOException e = assertThrows(IOException.class, () -> read(json));
            assertTrue(e.getMessage().endsWith("Not an array."), json);
        }
    }

    @Test
    void textThatIsNoBase64Fails() {
        // The character '!' is not in the Base64 alphabet.
        assertThrows(IOException.class, () -> read("{'binary':'A!=='}"));
    }

    @Test
    void holderWithoutFlagEnumFailsBothWays() {
        IOException e = assertThrows(IOException.class, () -> read("{'bad':['K']}"));
        assertTrue(e.getMessage().endsWith("Not a Flag."), e.getMessage());

        Dto dto = new Dto();
        dto.bad = new Bad();
        e = assertThrows(IOException.class, () -> mapper.writeValueAsString(dto));
        assertTrue(e.getMessage().endsWith("Not a Flag."), e.getMessage());
    }

    @Test
    void holdersOfTwoTypesReadTheirOwnFlags() throws IOException {
        Dto dto = read("{'flags':['A'],'other':['Y'],'flagsList':[['B']]}");
        assertTrue(dto.flags.isSet(Flags.Flag.A));
        assertTrue(dto.other.isSet(Other.Flag.Y));
        assertTrue(dto.flagsList.get(0).isSet(Flags.Flag.B));
        assertWritten("'other':['Y']", dto);
    }

    @Test
    void nullFlagEndsItsHolderAndReadingGoesOn() throws IOException {
        // A null inside the array leaves the whole holder null, while the list case keeps its
        // length with null in that slot.
        Dto dto = read("{'flags':['A',null],'n':3}");
        assertNull(dto.flags);
        assertEquals(3, dto.n);

        dto = read("{'flagsList':[['A',null],['B']],'n':4}");
        assertEquals(2, dto.flagsList.size());
        assertNull(dto.flagsList.get(0));
        assertTrue(dto.flagsList.get(1).isSet(Flags.Flag.B));
        assertEquals(4, dto.n);
    }
}
