package alvoVan.max.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alvoVan.max.db.entity.ServerConfig;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The account core through the app's request classes, against the stand-in backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AccountCoreTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static PhoneRegisterRequest register(String phone) {
        ServerConfig.setSessionId(phone);
        PhoneRegisterRequest register = new PhoneRegisterRequest(null, phone);
        register.run();
        return register;
    }

    @Test
    public void registerByPhoneThenLogInThenBalance() {
        PhoneRegisterRequest register = register("13800138001");
        assertTrue(register.isSuccess());
        assertTrue(register.getAccount().matches("[1-9][0-9]{7}"));

        LoginTask login = new LoginTask(null, register.getAccount(), 2, register.getPassword());
        login.run();
        assertTrue(login.isSuccess());
        assertEquals(register.getAccount(), login.getAccountId());
        assertEquals("13800138001", login.getPhone());
        assertEquals(server.getImPort(), login.findServerByType(3).port);

        server.accounts.byId(login.getAccountId()).presentMoney = new BigDecimal("5.00");
        ServerConfig.setNickname(login.getAccountId());
        ServerConfig.setDeviceId(register.getPassword());
        BalanceFetcher balance = new BalanceFetcher(null);
        balance.run();
        assertTrue(balance.isSuccess());
        assertEquals("0.00", balance.getLeaveMoney());
        assertEquals("5.00", balance.getPresentMoney());
    }

    @Test
    public void wrongPasswordAndSecondRegistrationAreRefused() {
        PhoneRegisterRequest register = register("13800138002");
        LoginTask login = new LoginTask(null, register.getAccount(), 2, register.getPassword() + "9");
        login.run();
        assertFalse(login.isSuccess());
        assertEquals("密码错误", login.getErrorMessage(login.getResultCode()));

        // RegisterHandler sends an already registered phone to the login screen on -2
        assertEquals(-2, register("13800138002").getResultCode());
    }
}
