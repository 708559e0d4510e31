/*
 * Builds a world and runs the host server on it in a separate thread, with input typed through a
 * pipe. It then checks what the server logged to System.err, its feedback, and the calendar it
 * saved. System.err is wrapped to copy into a buffer while still echoing, and it is restored
 * before the assertions run.
 */
package host;

import com.google.gson.JsonParser;
import com.zennolor.registeries.worldtypes.Europa;
import org.junit.jupiter.api.Test;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class HostTest {

    /**
     * Builds a world as the world builder does and runs the host's server on it in-process: the
     * player types "/calendar current_date" and, after some ticks, "stop".
     */
    @Test
    void startsTheModOnABuiltWorldAndSavesTheCalendarOnStop() throws Exception {
        String name = "host-test-" + System.nanoTime();
        Path dir = TestWorlds.build(name, new Europa());

        ByteArrayOutputStream log = new ByteArrayOutputStream(), feedback = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                err.write(b);
            }
        }, true));
        PipedOutputStream typed = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(typed);
        Thread host = new Thread(() -> assertDoesNotThrow(() -> Host.server(dir, in, new PrintStream(feedback, true, UTF_8))));
        try {
            host.start();
            typed.write("/calendar current_date\n".getBytes(UTF_8));
            typed.flush();
            // Polls up to 1200 times at 100 ms, two minutes in all, for the date to appear.
            for (int i = 0; i < 1200 && !feedback.toString(UTF_8).contains("Season:"); i++) Thread.sleep(100);
            // The extra half second lets the server tick before stop, so the saved totalTicks is
            // above zero.
            Thread.sleep(500);
            typed.write("stop\n".getBytes(UTF_8));
            // Closing the pipe after stop ends the input, so the server thread can finish within
            // the join.
            typed.close();
            host.join(60_000);
        } finally {
            System.setErr(err);
        }
        try {
            assertFalse(host.isAlive());
            String logged = log.toString(UTF_8);
            assertTrue(logged.contains("Loaded world grid '" + name + "'"), logged);
            assertTrue(logged.contains("initialized botanic palettes") && logged.contains("WRG Api loaded"));
            assertTrue(logged.contains("Calendar file missing, creating blank file."));
            assertTrue(feedback.toString(UTF_8).matches("\\s*Year: 1\\s+Week: 1\\s+Day: 1\\s+Season: EARLY_SPRING\\s+Stopping the server\\s*"), feedback.toString(UTF_8));
            // The calendar saved on stop holds the ticks that passed.
            assertTrue(JsonParser.parseString(Files.readString(dir.resolve("calendar.json"))).getAsJsonObject().get("totalTicks").getAsLong() > 0);
        } finally {
            // In finally, so the world is deleted even when an assertion fails.
            TestWorlds.delete(List.of(dir));
        }
    }
}
