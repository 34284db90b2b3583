package host;

import java.security.Permission;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Test helper, a rule: during the test System.exit throws Exit instead of ending the JVM, so a test
 * follows an exit path up to the call.
 */
public class NoExit extends SecurityManager implements TestRule {
	public static class Exit extends SecurityException {
	}

	@Override
	public Statement apply(final Statement base, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				System.setSecurityManager(NoExit.this);
				try {
					base.evaluate();
				} finally {
					System.setSecurityManager(null);
				}
			}
		};
	}

	@Override
	public void checkExit(int status) {
		throw new Exit();
	}

	@Override
	public void checkPermission(Permission perm) {
	}
}
