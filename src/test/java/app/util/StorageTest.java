/*
 * Covers three storage layers: PrefsUtils typed preferences, PersistentValue keyed values that
 * save on set or only on demand, and ObjectStore files holding typed values, objects and arrays.
 * setUp drops the cached preferences and store directory so each test reopens them instead of
 * reusing statics left by an earlier test. Values are read back through new instances to show they
 * reached storage and not just memory.
 */
package app.util;

import static org.junit.Assert.*;

import com.quasalin.TestSupport;
import com.quasalin.data.YlOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Before
    public void setUp() {
        TestSupport.freshPrefs();
        ObjectStore.storeDir = null;
    }

    @Test
    public void prefsKeepEachTypeAndObjectsAsJson() {
        YlOrderInfo order = new YlOrderInfo();
        order.setOrderId("o1");
        PrefsUtils.putSync("b", true);
        PrefsUtils.putSync("i", 7);
        // The read right after this async put must already see 1.5f.
        PrefsUtils.putAsync("f", 1.5f);
        PrefsUtils.putAsync("l", 1L << 40);
        PrefsUtils.putSync("s", "金币");
        PrefsUtils.putAsync("order", order);
        assertEquals(true, PrefsUtils.get("b", false));
        assertEquals(7, (int) PrefsUtils.get("i", 0));
        assertEquals(1.5f, PrefsUtils.get("f", 0f), 0f);
        assertEquals(1L << 40, (long) PrefsUtils.get("l", 0L));
        assertEquals("金币", PrefsUtils.get("s", ""));
        // The default's class is the type the stored JSON is decoded into.
        assertEquals("o1", PrefsUtils.get("order", new YlOrderInfo()).getOrderId());
        PrefsUtils.remove("s");
        // Once the key is removed, get falls back to the given default.
        assertEquals("none", PrefsUtils.get("s", "none"));
    }

    @Test
    public void persistentValuesSaveLoadAndClear() {
        PersistentValue<Integer> coins = new PersistentValue<>("pv.coins", 0);
        // Constructing a value registers its key in the static allKeys set.
        assertTrue(PersistentValue.allKeys.contains("pv.coins"));
        coins.set(5);
        // A value built with two arguments saves on set, so a new instance loads 5.
        assertEquals(5, (int) new PersistentValue<>("pv.coins", 0).get());

        // With the third argument false, set only changes memory, so storage keeps 5 until save is
        // called.
        PersistentValue<Integer> manual = new PersistentValue<>("pv.coins", 0, false);
        manual.set(8);
        assertEquals(5, (int) new PersistentValue<>("pv.coins", 0).get());
        manual.save();
        manual.value = 0;
        // value was zeroed first, so the 8 must come from storage.
        manual.load(true);
        assertEquals(8, (int) manual.value);

        // After set(null), a new instance falls back to its default of 0.
        coins.set(null);
        assertEquals(0, (int) new PersistentValue<>("pv.coins", 0).get());
        coins.set(5);
        // clearAllKeys wipes every registered key, so the 5 saved just before is gone.
        PersistentValue.clearAllKeys();
        assertEquals(0, (int) new PersistentValue<>("pv.coins", 0).get());
    }

    @Test
    public void objectStoreKeepsEachTypeInScrambledFilesUnderEncodedNames() throws Exception {
        // Each pair is a value and a default of the same type; loadOrDefault uses the default's
        // type to decode the stored bytes.
        Object[][] cases = {
                {(short) -3, (short) 0}, {123456, 0}, {1L << 40, 0L}, {(byte) 9, (byte) 0}, {'金', ' '},
                {true, false}, {2.5f, 0f}, {1.5d, 0d}, {"金币", ""}, {new BigDecimal("9.99"), BigDecimal.ZERO},
        };
        for (Object[] c : cases) {
            // Each case gets its own key from its class, such as os.Integer or os.BigDecimal.
            String name = "os." + c[0].getClass().getSimpleName();
            assertTrue(name, ObjectStore.saveObject(name, c[0]));
            assertEquals(name, c[0], ObjectStore.loadOrDefault(name, c[1]));
        }
        YlOrderInfo order = new YlOrderInfo();
        order.setOrderId("o1");
        assertTrue(ObjectStore.saveObject("os.order", order));
        assertEquals("o1", ObjectStore.loadOrDefault("os.order", new YlOrderInfo()).getOrderId());
        assertTrue(ObjectStore.saveObject("os.ints", new Integer[]{1, -2}));
        // An Integer[] goes in, and loadObject returns a primitive int[].
        assertArrayEquals(new int[]{1, -2}, (int[]) ObjectStore.loadObject("os.ints", Integer[].class));
        assertTrue(ObjectStore.saveObject("os.doubles", new Double[]{1.5, -2.25}));
        assertArrayEquals(new double[]{1.5, -2.25}, (double[]) ObjectStore.loadObject("os.doubles", Double[].class), 0);
        // Saving an empty string reports failure.
        assertFalse(ObjectStore.saveObject("os.empty", ""));

        // The file name is the encoded key plus ".txt".
        File file = new File(ObjectStore.getStoreDir(), ObjectStore.encodeName("os.String") + ".txt");
        assertNotEquals("os.String.txt", file.getName());
        // The file's bytes do not read as the UTF-8 text that was saved.
        assertNotEquals("金币", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // For an unknown key, loadObject gives null and loadOrDefault gives the default.
        assertNull(ObjectStore.loadObject("os.unknown", String.class));
        assertEquals(7, (int) ObjectStore.loadOrDefault("os.unknown", 7));
        assertEquals(1.5d, ByteUtils.readDouble(ByteUtils.toBytes(1.5d), 0), 0);
        ObjectStore.keys.clear();
        // Clearing the in-memory key set and reloading it from the directory must find os.String
        // again.
        ObjectStore.loadKeys();
        assertEquals("金币", ObjectStore.loadOrDefault("os.String", ""));
        ObjectStore.removeObject("os.String");
        // removeObject deletes the backing file.
        assertFalse(file.exists());
        ObjectStore.loadKeys();
        assertNull(ObjectStore.loadObject("os.String", String.class));
        // Keys other than the removed one are still listed after the reload.
        assertTrue(ObjectStore.keys.containsAll(List.of("os.Integer", "os.ints")));
    }
}
