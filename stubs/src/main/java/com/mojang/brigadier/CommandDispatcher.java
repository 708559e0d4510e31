// Stand-in for brigadier's CommandDispatcher (com.mojang.brigadier.CommandDispatcher), only the members this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree and runs lines against it: words are matched from the root down
 * (literals before arguments, only nodes the source may use), and the command of the last node
 * runs with the parsed arguments.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds (or merges) a top-level command. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /** The result of walking a line: the deepest node reached, the arguments, and where parsing stopped. */
    public record ParseResults<S>(String input, S source, CommandNode<S> node, Map<String, Object> arguments, int cursor, int lastWordStart, String error) {
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        int lastWordStart = 0;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') return new ParseResults<>(input, source, node, args, reader.getCursor(), lastWordStart, "Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            lastWordStart = reader.getCursor();
            CommandNode<S> next = null;
            String error = "Unknown or incomplete command";
            // Brigadier tries every usable child and keeps the best complete parse; this stub
            // keeps the first child that parses and never backtracks to another.
            for (CommandNode<S> child : node.getOrderedChildren()) {
                if (!child.canUse(source)) continue;
                Map<String, Object> tryArgs = new LinkedHashMap<>(args);
                try {
                    child.parse(reader, tryArgs);
                    if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                    args = tryArgs;
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = child instanceof ArgumentCommandNode ? e.getRawMessage() : error;
                    reader.setCursor(lastWordStart);
                }
            }
            if (next == null) return new ParseResults<>(input, source, node, args, lastWordStart, lastWordStart, error);
            node = next;
        }
        return new ParseResults<>(input, source, node, args, reader.getCursor(), lastWordStart, null);
    }

    /** Runs a line; its command's result, or CommandSyntaxException when it does not parse. */
    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        if (parse.error() != null) throw new CommandSyntaxException(parse.error(), readerAt(input, parse.cursor()));
        if (parse.node() == root || parse.node().getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", readerAt(input, input.length()));
        return parse.node().getCommand().run(new CommandContext<>(source, input, parse.arguments()));
    }

    private static StringReader readerAt(String input, int cursor) {
        StringReader r = new StringReader(input);
        r.setCursor(cursor);
        return r;
    }

    /** Completions for the end of the line: literal names and argument suggestions of the node before the last word. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int wordStart = input.lastIndexOf(' ') + 1;
        ParseResults<S> parent = wordStart == 0 ? new ParseResults<>(input, source, root, Map.of(), 0, 0, null) : parse(input.substring(0, wordStart - 1), source);
        if (parent.error() != null) return CompletableFuture.completedFuture(new Suggestions(wordStart, List.of()));
        List<String> all = new ArrayList<>();
        for (CommandNode<S> child : parent.node().getOrderedChildren()) {
            if (!child.canUse(source)) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, wordStart);
            if (child instanceof LiteralCommandNode<S> literal) {
                // Brigadier compares literal suggestions ignoring case; this stub's startsWith is
                // case-sensitive.
                if (literal.getLiteral().startsWith(builder.getRemaining())) builder.suggest(literal.getLiteral());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                SuggestionProvider<S> provider = argument.getCustomSuggestions();
                try {
                    // A provider's syntax error is swallowed here and that argument simply adds no
                    // suggestions.
                    all.addAll(provider.getSuggestions(new CommandContext<>(source, input, parent.arguments()), builder).join().getList());
                } catch (CommandSyntaxException e) {
                    // no suggestions from this argument
                }
                continue;
            }
            all.addAll(builder.build().getList());
        }
        return CompletableFuture.completedFuture(new Suggestions(wordStart, all));
    }
}
