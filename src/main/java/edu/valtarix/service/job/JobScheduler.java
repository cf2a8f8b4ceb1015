/*
 * Hands out Quartz schedulers by name from a shared factory, which setFactory must install before
 * any getInstance call; the no-argument form asks for the default scheduler name.
 */
package edu.valtarix.service.job;

import edu.valtarix.global.Debug;
import edu.valtarix.global.IProducer;
import edu.valtarix.global.exceptions.Exceptions;

import org.quartz.Scheduler;

public class JobScheduler {

	public static final String DEFAULT_SCHEDULER_NAME = "defaultJobScheduler";

	static IProducer factory;

	public static void setFactory(IProducer theFactory) {
		Debug.check(theFactory);
		factory = theFactory;
	}

	public static Scheduler getInstance() {
		return getInstance(DEFAULT_SCHEDULER_NAME);
	}

	public static Scheduler getInstance(String name) {

		// Without a factory no scheduler can be made, so this fails with a coded error.
		if (factory == null) {
			throw Exceptions.code("job.CAN_err_job_scheduler_factory_not_inited");
		}

		return (Scheduler) factory.getInstance(name, null);
	}

}
