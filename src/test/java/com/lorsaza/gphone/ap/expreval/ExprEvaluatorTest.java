package com.lorsaza.gphone.ap.expreval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.location.Location;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ChargerCondition;
import unnamed.Condition;
import unnamed.EvalResult;
import unnamed.ExprEvaluatorHolder;
import unnamed.ValueType;

/** A rule's expression evaluated as ProfileRule does: one cell variable per condition, then evaluate. */
@RunWith(RobolectricTestRunner.class)
public class ExprEvaluatorTest {

    /** c1 is met (no charger while unplugged), c2 is not (any charger). */
    private static EvalResult eval(String expression) {
        ExprEvaluator evaluator = ExprEvaluatorHolder.getEvaluator();
        Condition[] conditions = {new ChargerCondition(0), new ChargerCondition()};
        for (int i = 0; i < conditions.length; i++) {
            evaluator.defineVariable(i, conditions[i]);
        }
        return evaluator.evaluate(expression);
    }

    private static boolean isTrue(String expression) {
        EvalResult result = eval(expression);
        assertEquals(expression, ValueType.BOOLEAN, result.type);
        return result.asBoolean();
    }

    @Test
    public void ruleExpressionUsesConditionStates() {
        assertTrue(isTrue("c1 AND NOT c2"));
        assertFalse(isTrue("c1 AND c2"));
        assertTrue(isTrue("(c1 OR c2) == TRUE"));
    }

    @Test
    public void numbersTextAndCatalogFunctions() {
        Calendar now = Calendar.getInstance();
        assertTrue(isTrue("GetAppVar('year') == " + now.get(Calendar.YEAR)));
        assertTrue(isTrue("getappvar('YEAR2') = " + now.get(Calendar.YEAR) % 100));
        assertTrue(isTrue("GetAppVar('month') == " + (now.get(Calendar.MONTH) + 1)));
        assertTrue(isTrue("GetAppVar('battery_level') >= 0 AND GetAppVar('battery_level') <= 100"));
        String weekday = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        assertTrue(isTrue("GetAppVar('weekday_name') == '" + weekday + "'"));
        assertTrue(isTrue("'abc' < 'abd' AND 'x' != 'y'"));
        assertTrue(isTrue("(1 + 2) * 3 >= 9 AND 7 % 4 == 3 AND 10 / 4 == 2.5 AND 2 ^ 3 <> 9"));
    }

    @Test
    public void failuresCountAsFalse() {
        // unknown catalog name, user-variable functions, a number, a syntax slip: all false
        assertEquals(ValueType.BOOLEAN, eval("GetAppVar('nope') > 1").type);
        assertFalse(eval("GetAppVar('nope') > 1").asBoolean());
        assertFalse(eval("ClearVar('_x')").asBoolean());
        assertFalse(eval("ClearVar('x')").asBoolean());
        assertFalse(eval("1 + 2").asBoolean());
        assertFalse(eval("c1 AND").asBoolean());
        assertFalse(eval("NoSuchFunction(1) OR c1").asBoolean());
        // variables are cleared after each evaluation
        ExprEvaluator evaluator = ExprEvaluatorHolder.getEvaluator();
        assertFalse(evaluator.evaluate("c1 OR TRUE").asBoolean());
    }

    @Test
    public void locationVariablesUseTheLastFix() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // without location permission: the default place (Taipei 101) and no address
        assertTrue(isTrue("GetAppVar('latitude') > 25 AND GetAppVar('latitude') < 25.1"));
        assertFalse(isTrue("GetAppVar('address') == ''"));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        BgPlaySrvc.saveLocation(app, fix, 1000L);
        // with permission the live fix is asked for, so evaluate off the main thread as the rule worker does
        assertTrue(offMain("GetAppVar('latitude') == 48.8584 AND GetAppVar('longitude') == 2.2945"));
        // the device geocoder knows no address here: the coordinates stand in
        assertTrue(offMain("GetAppVar('addr') == ' 48.858400, 2.294500'"));
    }

    private static boolean offMain(String expression) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(() -> isTrue(expression));
        new Thread(task).start();
        for (int i = 0; i < 1000 && !task.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return task.get(1, TimeUnit.SECONDS);
    }
}
