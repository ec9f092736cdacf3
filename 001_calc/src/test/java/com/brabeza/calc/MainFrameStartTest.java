package com.brabeza.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start and the end of the program, each in a JVM of its own since both
 * end it: main stops at the licence check; Exit ends the program.
 */
public class MainFrameStartTest {

	@Test
	public void mainEndsAtTheLicenceCheck() throws Exception {
		// Runs main in a JVM of its own, because the licence check ends the program and would take
		// the test runner down with it.
		Result run = run(MainFrame.class);
		// The licence failure ends main with status 1.
		assertEquals(1, run.status);
		// no licence file: LicenseGate asks through InputDialog, whose blank layout position stops it
		assertTrue(run.log, run.log.contains("The licence check failed: java.lang.IllegalArgumentException: "
			+ "cannot add to layout: unknown constraint"));
		assertTrue(run.log, run.log.contains("at com.brabeza.calc.InputDialog.buildLayout"));
	}

	@Test
	public void exitClosesTheSessionAndEndsTheProgram() throws Exception {
		Result run = run(ExitProbe.class);
		// Status 1 comes from Exit itself; 2 or 3 would mean the probe's own fallbacks ran
		// instead.
		assertEquals(run.log, 1, run.status);
		assertTrue(run.log, run.log.contains("exit chosen"));
	}

	/** Builds the window and chooses Exit in its File menu; 2 or 3 when that fails or returns. */
	public static class ExitProbe {
		public static void main(String[] args) {
			try {
				SwingUtilities.invokeAndWait(() -> {
					MainFrame window = new MainFrame();
					window.setVisible(true);
					JMenu file = window.getJMenuBar().getMenu(0);
					// Printed before the click, since Exit may end the JVM inside doClick and
					// nothing after it runs.
					System.err.println("exit chosen");
					file.getItem(file.getItemCount() - 1).doClick();
				});
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(2);
			}
			// Reached only if Exit returned without ending the JVM.
			System.exit(3);
		}
	}

	static class Result {
		int status;
		String log;
	}

	/**
	 * Starts the class's main in a fresh JVM with this test's class path, and returns its exit
	 * status and output.
	 */
	private static Result run(Class main) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), main.getName());
		// Merges stderr into stdout so stack traces and "exit chosen" reach the log, and only one
		// pipe has to be drained.
		builder.redirectErrorStream(true);
		Process process = builder.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[4096];
		// Drains the output until the child closes it, so the child never blocks on a full pipe
		// before it ends.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		// exitValue below throws on a process still running, so a child not done within 60 seconds
		// fails here.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		Result result = new Result();
		result.status = process.exitValue();
		result.log = out.toString("UTF-8");
		return result;
	}
}
