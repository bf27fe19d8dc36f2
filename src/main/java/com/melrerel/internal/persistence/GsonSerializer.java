package com.melrerel.internal.persistence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.CommandFactory;

import java.io.IOException;

/**
 * Stores objects as obfuscated JSON; a Command is written with its type so it reads back as its
 * own class.
 */
public class GsonSerializer implements Serializer<String> {

    // Keeps milliseconds and zone, so a stored Date reads back the same
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final Obfuscator<String> obfuscator;
    private final Gson gson;

    public GsonSerializer(Obfuscator<String> obfuscator, CommandFactory commandFactory) {
        this.obfuscator = obfuscator;
        this.gson = new GsonBuilder()
                .registerTypeAdapterFactory(new CommandAdapterFactory(commandFactory))
                .enableComplexMapKeySerialization()
                .setDateFormat(DATE_FORMAT)
                .create();
    }

    @Override
    public String serialize(Object object) {
        return obfuscator.obfuscate(gson.toJson(object));
    }

    @Override
    public <V> V deserialize(String data, Class<V> clazz) {
        return gson.fromJson(obfuscator.deobfuscate(data), clazz);
    }

    /**
     * Writes a Command as {"type": its type, "data": its fields} and reads it back as the class
     * CommandFactory gives for the type.
     */
    private static class CommandAdapterFactory implements TypeAdapterFactory {

        private final CommandFactory commandFactory;

        CommandAdapterFactory(CommandFactory commandFactory) {
            this.commandFactory = commandFactory;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            if (!Command.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            TypeAdapter<Command> adapter = new TypeAdapter<Command>() {
                @Override
                public void write(JsonWriter out, Command value) throws IOException {
                    out.beginObject();
                    out.name("type").value(value.getType());
                    out.name("data");
                    fieldsAdapter(gson, value.getClass()).write(out, value);
                    out.endObject();
                }

                @Override
                public Command read(JsonReader in) throws IOException {
                    in.beginObject();
                    in.nextName();
                    Class<? extends Command> clazz = commandFactory.getCommandClass(in.nextString());
                    in.nextName();
                    Command command = fieldsAdapter(gson, clazz).read(in);
                    in.endObject();
                    return command;
                }
            };
            return (TypeAdapter<T>) adapter.nullSafe();
        }

        // Gson's own adapter for the command's class, past this factory
        @SuppressWarnings("unchecked")
        private TypeAdapter<Command> fieldsAdapter(Gson gson, Class<? extends Command> clazz) {
            return (TypeAdapter<Command>) (TypeAdapter) gson.getDelegateAdapter(this, TypeToken.get(clazz));
        }
    }
}
