/*
 * Builds a single workflow actor of this function's type from an id and an optional display name.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.data.StaticFunction;
import edu.valtarix.service.workflow.actor.WfActor;

public class UserFunction extends StaticFunction {

	private static final long serialVersionUID = 1883226976778736199L;
	/**
	 * Shared instance that builds actors of type "user".
	 */
	static final UserFunction USER = new UserFunction("user");
    String type;
    

    public UserFunction(String type) {
        Debug.check(type);
        this.type = type;
    }


    public static UserFunction user(){
        return USER;
    }


    public Object invoke(Object[] args) {
        // No arguments gives null; more than two arguments is an error, as is a first argument
        // that coerces to null.
        if(args == null || args.length <= 0) return null;
        if(args.length > 2) throw Exceptions.code("wf.CAN_err_invalid_arg_count_for_wfUser").param(args.length).param(args);
        String id = Coercions.toString(args[0],null);
        if(id == null) throw Exceptions.code("wf.CAN_err_null_user_id").param(args);
        String name = null;
        if(args.length >= 2) name = Coercions.toString(args[1],null);
        // Example: ("u1") gives actor "u1" named "u1"; ("u1", "n1") names it "n1"; a null second
        // argument falls back to the id.
        if(name == null) name = id;
        return new WfActor(type,id,name);
    }




}
