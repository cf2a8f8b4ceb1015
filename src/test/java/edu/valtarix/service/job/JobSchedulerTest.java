/*
 * Checks that JobScheduler refuses to give out a scheduler until a factory is set, and afterwards
 * gets its scheduler from that factory under the default scheduler name. The static factory field
 * is cleared first, so that a factory left by another test cannot hide the refusal.
 */
package edu.valtarix.service.job;

import edu.valtarix.global.IProducer;
import edu.valtarix.global.exceptions.Exceptions;

import java.util.Properties;

import junit.framework.TestCase;

import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class JobSchedulerTest extends TestCase {

    public void testSchedulerComesFromTheFactoryOnceItIsSet() throws Exception {
        JobScheduler.factory = null;
        try {
            JobScheduler.getInstance();
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("job.CAN_err_job_scheduler_factory_not_inited", e.getCode());
        }
        // The producer builds a Quartz scheduler named after the name it is asked for, with one
        // worker thread and an in-memory job store, so no database is needed.
        JobScheduler.setFactory(new IProducer() {
            public Object getInstance(String name, Object args) {
                Properties props = new Properties();
                props.setProperty("org.quartz.scheduler.instanceName", name);
                props.setProperty("org.quartz.threadPool.threadCount", "1");
                props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
                try {
                    return new StdSchedulerFactory(props).getScheduler();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Scheduler scheduler = JobScheduler.getInstance();
        assertEquals(JobScheduler.DEFAULT_SCHEDULER_NAME, scheduler.getSchedulerName());
        // Shutting down keeps the scheduler's thread from outliving the test.
        scheduler.shutdown();
    }
}
