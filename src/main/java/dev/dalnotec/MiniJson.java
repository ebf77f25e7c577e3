package dev.dalnotec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

/** The config file's JSON, through Gson, which the game ships: objects become Maps, arrays Lists, whole numbers Longs. */
public final class MiniJson {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setPrettyPrinting().disableHtmlEscaping().create();

    private MiniJson() {
    }

    public static Object parse(String text) throws IOException {
        JsonReader reader = new JsonReader(new StringReader(text));
        try {
            Object value = GSON.getAdapter(Object.class).read(reader);
            reader.peek(); // text after the value fails here
            return value;
        } catch (IOException | IllegalStateException e) {
            throw new IOException("JSON: " + e.getMessage().replace("Use JsonReader.setLenient(true) to accept malformed JSON", "unexpected text"), e);
        }
    }

    public static String stringify(Object value) {
        return GSON.toJson(value) + "\n";
    }
}
