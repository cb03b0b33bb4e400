/*
 * Lets code subscribe listeners to named events and publish arguments to them, usually through one
 * shared bus. Each Subscription pairs a listener with a weakly held target, and subscriptions are
 * stored in per-event lists inside subscribers. The subscribe, unsubscribe, clear and remove
 * methods all edit those lists directly. publish calls each subscription under the event name,
 * then drops any that ran once, whose target is gone, or that have no listener.
 */
package app.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * @describe 观察者模式
 */
public class EventBus {
    
    /**
     * Created lazily by getInstance under the class lock. The public constructor still allows
     * separate buses, each with its own subscriber map.
     */
    public static EventBus instance;
    
    public static EventBus getInstance(){
        synchronized ( EventBus.class ){
            if(instance == null ){
                instance = new EventBus();
            }
        }
        return instance;
    }
    
    /**
     * 监听事件的集合[多个事件]
     */
    public Map< String , List< Subscription > > subscribers;
    
    public EventBus(){
        subscribers = new HashMap< String , List< Subscription > >();
    }
    
    
    
    /**
     * 注册事件监听器
     * @param eventName
     * @param listener
     */
    public void subscribe(String eventName, EventListener listener){
        // Uses the bus itself as the target. A bus reachable through instance is never collected,
        // so such subscriptions stay until they are removed, cleared or run once.
        this.subscribe(eventName , listener , this );
    }
    
    /**
     * 事件只执行一次
     * @param eventName
     * @param listener
     */
    public void subscribeOnce( String eventName , EventListener listener ){
        this.subscribeOnce(eventName,listener,this);
    }
    
    public void subscribeOnce(String eventName, EventListener listener,Object target){
        Subscription subscription = new Subscription(target, eventName,true,listener);
        this.addSubscription(subscription);
    }
    
    /**
     * 把监听器添加到集合中
     * @param eventName 事件名称
     * @param listener  监听器
     * 如果要被销毁,只需要把target设置为null , 当target被回收自然 这个就无效
     */
    public void subscribe(String eventName, EventListener listener, Object target) {
        Subscription subscription = new Subscription(target,eventName,false,listener);
        this.addSubscription(subscription);
    }
    
    /**
     * Subscriptions to one event are kept in insertion order, which is the order publish calls
     * them. The same listener can be added twice and then runs twice.
     */
    public void addSubscription(Subscription subscription){
        if(this.subscribers.containsKey(subscription.eventName)){
            this.subscribers.get(subscription.eventName).add(subscription);
        }else{
            List< Subscription > subscriptions = new ArrayList< Subscription >();
            subscriptions.add(subscription);
            this.subscribers.put(subscription.eventName,subscriptions);
        }
    }
    
    /**
     * 取消订阅
     * @param subscription
     */
    public void unsubscribe(Subscription subscription){
        // List.remove matches by identity because Subscription does not override equals. It
        // therefore needs the very Subscription object that was added, and the subscribe methods
        // do not return theirs.
        if(this.subscribers.containsKey(subscription.eventName)){
            this.subscribers.get(subscription.eventName).remove(subscription);
        }else{
            String msg = "this event is unregistered:"+subscription.eventName;
            log(msg);
        }
    }
    
    /**
     * 清空该事件的所有监听器
     * @param eventName
     */
    public void clearEvent(String eventName){
        if(this.subscribers.containsKey(eventName)){
            // Empties the list but keeps the key, so a later publish of this event finds no
            // listeners and logs nothing.
            this.subscribers.get(eventName).clear();
        }
    }
    
    /**
     * 根据监听器的生命周期持有者来移除这个事件
     * 因为Listener和target 放在了一起 , 所以可以根据这个特性来.
     * @param target 事件监听器的作语域,他要么是当前类,要么是其他类
     */
    public void removeByTarget(WeakReference target){
        // Compares the objects that the references hold, so a new WeakReference to the same
        // target matches.
        for (Map.Entry< String , List< Subscription > > entry : subscribers.entrySet()){
            ListIterator< Subscription > listeners = entry.getValue().listIterator();
            while (listeners.hasNext()) {
                Subscription subscription = listeners.next();
                if(subscription!=null ){
                    // Matches by object identity only. A subscription whose target was collected
                    // also matches a reference whose target was collected, since both give null.
                    if(subscription.target.get() == target.get() ){
                        listeners.remove();
                    }
                }
            }
        }
    }
    
    /**
     * 1,获取eventName的监听器列表
     * 2.遍历监听器 执行对应函数
     * 3.listener.onEvent(data);
     * @param data
     */
    public void publish( String eventName, Object ...data){
        if(this.subscribers.containsKey(eventName)){
            List< Subscription> subscriptions = Objects.requireNonNull(this.subscribers.get( eventName ));
            // Iterates over a copy, so a listener may subscribe or unsubscribe this same event
            // inside onEvent; a subscription added there first runs on the next publish.
            for (Subscription subscription : new ArrayList<>(subscriptions)) {
                // True when the target is gone, the listener is null, or the subscription is
                // one-time. Removal from the live list is by identity.
                boolean needRemove = subscription.dispatch(data);
                if (needRemove){
                    subscriptions.remove(subscription);
                }
            }
        }else{
            String msg = "this event is unregistered:"+eventName;
            log(msg);
        }
    }
    
    public static void log( String msg ){
        System.out.println(msg);
    }
    
    /**
     * 事件回调接口
     */
    public interface EventListener{
        void onEvent( Object[] params );
    }
    
    /**
     * 事件监听器
     */
    public static class Subscription{
    
        public String eventName;
        public EventListener listener;
        public WeakReference target;
        public boolean removeAfterCall;
    
        public Subscription(Object target ,String eventName,boolean removeAfterCall, EventListener listener) {
            this.removeAfterCall = removeAfterCall;
            this.target = new WeakReference(target);
            this.listener = listener;
            this.eventName = eventName;
        }
        public boolean dispatch(Object[] data){
            // The constructor always wraps the target, so a subscription made with a null target
            // holds an empty reference. It is dropped on its first publish without running.
            if(target == null || target.get()==null || listener == null ){
                log("[error]," + "这个监听已经不存在了");
                return true;
            }else{
                listener.onEvent(data);
                return removeAfterCall;
            }
        }
    }
}
