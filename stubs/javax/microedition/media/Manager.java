/*
 * Stand-in for MMAPI's Manager in place of MicroEmulator's, which plays audio only: audio goes on
 * to MicroEmulator's own players, and a video type gets a VideoStandIn, a plain stand-in for the
 * phone's video playback.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("no stream");
        }
        Player player;
        // A null type throws here; MMAPI instead tries to detect the type.
        if (type.startsWith("video/")) {
            return new VideoStandIn(stream, type);
        } else if (type.equals("audio/midi")) {
            MidiAudioPlayer midi = new MidiAudioPlayer();
            midi.open(stream, type);
            player = midi;
        } else if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer sampled = new SampledAudioPlayer();
            sampled.open(stream, type);
            player = sampled;
        } else {
            throw new MediaException("unsupported type " + type);
        }
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
