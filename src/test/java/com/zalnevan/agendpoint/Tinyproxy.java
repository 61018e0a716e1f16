/*
 * Runs tinyproxy as a child process on a free loopback port, from a temporary config that adds
 * BasicAuth when login is set; the constructor returns once the port accepts connections, and
 * close stops the process and deletes the config.
 */
package com.zalnevan.agendpoint;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** tinyproxy on a free loopback port, with a config of the tests' own; with a login, "user"/"password". */
class Tinyproxy implements AutoCloseable {

  final int port;
  private final Process process;
  private final File config;

  Tinyproxy(boolean login) throws Exception {
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    config = File.createTempFile("tinyproxy", ".conf");
    Files.writeString(config.toPath(), "Port " + port + "\nListen 127.0.0.1\nTimeout 60\nMaxClients 20\n"
        + (login ? "BasicAuth user password\n" : ""));
    process = new ProcessBuilder("tinyproxy", "-d", "-c", config.getPath())
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    // Tries to connect up to 101 times, 50 ms apart (about 5 seconds), and rethrows the failure
    // then, or as soon as the process has exited.
    for (int i = 0; ; i++) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return;
      } catch (java.io.IOException e) {
        if (i == 100 || !process.isAlive()) throw e;
        Thread.sleep(50);
      }
    }
  }

  public void close() throws Exception {
    process.destroy();
    process.waitFor();
    config.delete();
  }
}
