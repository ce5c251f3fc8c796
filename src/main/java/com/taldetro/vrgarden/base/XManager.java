/*
 * Keeps a process-wide stack of live activities so all of them can be finished at once.
 * BaseActivity gets the singleton through getInstance, pushes itself in onCreate and removes
 * itself in onDestroy. getManager returns that same instance, or null if no BaseActivity has been
 * created yet.
 */
package com.taldetro.vrgarden.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class XManager {
    private static XManager mgrInstance = null;
    private String TAG = "XManager";

    /**
     * 用堆栈来缓存Activity
     */
    private static Stack<Activity> activityStack = null;

    /**
     * The constructor replaces the static stack, so only getInstance, which constructs once, keeps
     * the stack intact.
     */
    public XManager(XApplication appliction) {
        activityStack = new Stack<>();
    }

    /**
     * 单例模式中获取唯一的XManager实例
     * @return
     */
    protected static XManager getInstance(XApplication appliction) {
        if (null == mgrInstance) {
            mgrInstance = new XManager(appliction);
        }
        return mgrInstance;
    }

    /**
     * 获取XManager实例
     */
    public static XManager getManager(){
        return mgrInstance;
    }

    /**
     * 向当前堆栈中添加新的Activity
     * @param activity
     */
    public void AddActivity(Activity activity){
        activityStack.add(activity);
    }

    /**
     * 从堆栈中移除已销毁的Activity
     * @param activity
     */
    public void RemoveActivity(Activity activity){
        activityStack.remove(activity);
    }

    /**
     * 结束堆栈中所有的Activity，并移出堆栈
     */
    public void finishAllActivity(){
        // 遍历副本，避免在遍历时修改堆栈
        for(Activity activity:new ArrayList<>(activityStack)){
            // finishActivity takes the activity off the stack before finishing it, so the later
            // RemoveActivity call from onDestroy finds nothing left to remove.
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity，当它存在与堆栈中时
     * @param activity
     */
    public void finishActivity(Activity activity){
        if(activity!=null){
            // Removes the first entry equal to the activity; an activity added twice needs two
            // removals.
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
