package com.dorvoria.polycabbhandan;

import org.junit.After;
import org.junit.Before;

/** Runs each test of a job against its own fresh backend stand-in. */
public abstract class WithBackend {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}
}
