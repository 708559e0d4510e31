// Stand-in for brigadier's CommandSyntaxException (com.mojang.brigadier.exceptions.CommandSyntaxException), only the members this project calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** A command line that does not parse or run; the message tells why and where. */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        super(message);
        this.input = null;
        this.cursor = -1;
    }

    public CommandSyntaxException(String message, StringReader reader) {
        super(message);
        this.input = reader.getString();
        this.cursor = reader.getCursor();
    }

    public String getRawMessage() {
        return super.getMessage();
    }

    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return super.getMessage();
        int at = Math.min(cursor, input.length());
        return super.getMessage() + " at position " + at + ": " + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
