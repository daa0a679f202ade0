package net.galmetec.lifeup;

import java.security.Permission;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's run listener (app/pom.xml). After a crash the app ends its process to start again
 * (ActivityManager.restartAppKill); a crash on a thread that an earlier test left running would so
 * end the whole test JVM in the middle of another test. While the tests run, such an exit is
 * refused and printed with its stack; the run's own end exits as usual.
 */
public class ExitGuard extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                SecurityException refused = new SecurityException("exit " + status + " refused while the tests run");
                refused.printStackTrace();
                throw refused;
            }
        });
    }

    @Override
    public void testRunFinished(Result result) {
        System.setSecurityManager(null);
    }
}
