/*
 * Polls a selector for activity entries and hands each to an executor. run() waits on the Waiter
 * with pollInterval, drains every entry the selector returns, and repeats while status stays 3.
 * The condition, selector and executor must be set before run().
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.service.ProcessTask;
import edu.valtarix.service.Waiter;
import edu.valtarix.service.workflow.engine.ActivitySelector;
import edu.valtarix.service.workflow.engine.ActivityExecutor;
import edu.valtarix.service.workflow.stg.ActivityEntry;

public class ActivityWorker implements ProcessTask {

    Waiter condition;
    ActivitySelector selector;
    ActivityExecutor executor;
    /**
     * Volatile so the run loop sees a stop() made from another thread; start() only sets 2 and
     * does not call run().
     */
    volatile int status = 0;
    long pollInterval = 1000;

    public ActivityWorker(){

    }
    public void setCondition(Waiter c){
    	Debug.check(c);
    	this.condition = c;
    }
    public void setSelector(ActivitySelector s){
    	Debug.check(s);
    	this.selector = s;
    }
    public void setExecutor(ActivityExecutor e){
    	Debug.check(e);
    	this.executor = e;
    }


    public void run() {
        status = 3;
        while(status == 3){
            try {
                condition.waitFor(pollInterval);
            }catch(InterruptedException e){}
            drain();
        }
    }

    void drain(){
        while(true){
            ActivityEntry entry = selector.select();
            if(entry == null) break;
            executor.execute(entry);
        }
    }

    public int getProcessStatus() {
        return status;
    }

    public void start() {
        status = 2;
    }

    public void stop(){
        status = 5;
    }



}
