package app.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class CallbackRegistry {
    
    static public String register( BiConsumer biConsumer ){
        return register( biConsumer ,true );
    }
    
    public static Map<String,BiConsumer> consumers = new HashMap<>();
    
    public static Map<String,Boolean> flags = new HashMap<>();
    
    private static long lastId;
    
    /**
     * The id is the current time in milliseconds, or one more than the last id when that is
     * later, so each id is new. Callers pass it back to dispatch.
     */
    static public String register( BiConsumer biConsumer ,boolean oneTime){
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        String callbackId = lastId+"";
        consumers.put(callbackId,biConsumer);
        flags.put(callbackId,oneTime);
        return callbackId;
    }
    
    static public void dispatch( String callbackId ,Object obj1,Object obj2 ){
        // Unknown ids are ignored. A one-time entry is removed after the call, but stays if the
        // consumer throws.
        if(consumers.containsKey(callbackId)){
            BiConsumer consumer = consumers.get(callbackId);
            if(consumer!=null){
                consumer.accept(obj1,obj2);
            }
            boolean oneTime = flags.get(callbackId);
            if(oneTime){
                consumers.remove(callbackId);
                flags.remove(callbackId);
            }
        }
    }
}
