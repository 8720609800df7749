/*
 * Enforces one instance per concrete subclass through the shared registryMap, keyed by the runtime
 * class name. The constructor registers each new object and throws SingletonException when its
 * class name is already present, so getInstance only has to call a constructor reflectively and
 * return the object that constructor registered. Each method first checks the map without a lock,
 * then checks again inside synchronized(registryMap) before creating or registering anything.
 */
package com.fensazo.watermarks.constant;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 单例辅助类
 */
public abstract class AbstractSingleton {
    /**
     * 以类名为键保存已创建的单例对象
     */
    public static Map<String,AbstractSingleton> registryMap = new HashMap<String,AbstractSingleton>();

    /**
     * The private constructor means only AbstractSingleton's own code can raise this exception.
     */
    public static class SingletonException extends Exception{
        private SingletonException(String exceptionMessage){
            super(exceptionMessage);
        }
        public static final long serialVersionUID = -8633183690442262445L;
    }

    /**
     * 默认构造函数
     * if判断逻辑是防止使用反射创建类对象时错过获取对象锁这一关
     */
    public AbstractSingleton() throws SingletonException {
        // getClass() yields the runtime subclass, so each concrete subclass gets its own key.
        String thisClsName = this.getClass().getName();
        // This check runs without the lock as a fast path. It is repeated under the lock
        // because another thread may register the same class in between.
        if(registryMap.containsKey(thisClsName)){
            throw new SingletonException("Cannot construct instance for class "+ thisClsName
                    +", since an instance already exists!");
        }else{
            synchronized (registryMap) {
                if(registryMap.containsKey(thisClsName)){
                    throw new SingletonException("Cannot construct instance for class "+ thisClsName
                            +", since an instance already exists!");
                }else{
                    // This runs from the subclass's implicit super() call, before the subclass
                    // constructor body, so the registered object is not yet fully initialized.
                    registryMap.put(thisClsName, this);
                }
            }
        }
    }

    public static <T extends AbstractSingleton> T getInstance(Class<T> cls) throws InstantiationException, IllegalAccessException{
        String clsName = cls.getName();
        if(registryMap.containsKey(clsName)){
            return (T)registryMap.get(clsName);
        }else {
            synchronized (registryMap) {
                if(registryMap.containsKey(clsName)){
                    return (T)registryMap.get(clsName);
                }else{
                    //这里可以采用反射，因为在子类的默认构造器中都将判断是否允许创建该子类的实例对象
                    T instance = cls.newInstance();
                    // No put is needed here because the constructor already registered the
                    // instance; it ran while this thread held the lock, and its own synchronized
                    // block on the same map re-enters that lock without blocking.
                    return instance;
                }
            }
        }
    }

    public static AbstractSingleton getInstance(String clsName) throws ClassNotFoundException, InstantiationException, IllegalAccessException{
        if(registryMap.containsKey(clsName)){
            return registryMap.get(clsName);
        }else {
            // The class is loaded before the lock is taken; asSubclass throws ClassCastException
            // if the named class does not extend AbstractSingleton.
            Class<? extends AbstractSingleton> cls = Class.forName(clsName).asSubclass(AbstractSingleton.class);
            synchronized (registryMap) {
                if(registryMap.containsKey(clsName)){
                    return registryMap.get(clsName);
                }else{
                    // Class.newInstance needs an accessible no-argument constructor and rethrows
                    // anything that constructor throws, SingletonException included, unwrapped.
                    AbstractSingleton instance = cls.newInstance();
                    return instance;
                }
            }
        }
    }

    /**
     * getConstructor matches only public constructors whose parameter types equal parameterTypes
     * exactly; anything the constructor throws, such as SingletonException, arrives wrapped in
     * InvocationTargetException.
     */
    public static <T extends AbstractSingleton> T getInstance(Class<T> cls, Class<?>[] parameterTypes, Object[] parameters) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException, InstantiationException, IllegalAccessException{
        String clsName = cls.getName();
        if(registryMap.containsKey(clsName)){
            return (T)registryMap.get(clsName);
        }else {
            synchronized (registryMap) {
                if(registryMap.containsKey(clsName)){
                    return (T)registryMap.get(clsName);
                }else{
                    //这里可以采用反射，因为在子类的构造器中都将判断是否允许创建该子类的实例对象
                    T instance = cls.getConstructor(parameterTypes).newInstance(parameters);
                    return instance;
                }
            }
        }
    }
}
