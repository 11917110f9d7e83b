/*
 * Runs the example program's main with three scripted command lines on standard input and checks
 * the captured standard output. It looks for the boot line, each command's echo and reply, and the
 * menu that the trinkets command opens. Standard input, standard output and the static
 * ServerPlayer.messageListener are replaced for the run. They are restored in the finally block so
 * a failing run cannot leave later tests on the swapped streams.
 */
package com.brinera.eatproperly.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The example program run as the README shows, with a scripted standard input. */
class EatProperlyExampleTest {

    @Test
    void bootsAndAnswersTypedCommands() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        // Saved because the run replaces this static listener.
        Consumer<String> listener = ServerPlayer.messageListener;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        try {
            // The second line starts with a slash, showing that typed input accepts it too.
            System.setIn(new ByteArrayInputStream("ep satiety set 3\n/ep status\nep trinkets\n".getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
            EatProperlyExample.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
            ServerPlayer.messageListener = listener;
        }
        String text = captured.toString(StandardCharsets.UTF_8);
        assertTrue(text.startsWith("touhou_maid_eat_properly booted: owner "), text);
        assertTrue(text.contains("> ep satiety set 3\n  饱食度设为 3\n"), text);
        assertTrue(text.contains("satiety=3/20"), text);
        assertTrue(text.contains("> ep trinkets\n  [menu] TrinketContainer opened\n"), text);
    }
}
