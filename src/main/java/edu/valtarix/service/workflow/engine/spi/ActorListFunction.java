/*
 * Turns one function argument into a list of workflow actors of this function's type. It accepts
 * an existing actor, or a list that mixes actors, id strings and maps with an "id" and an optional
 * "name".
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.data.StaticFunction;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.actor.WfActor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ActorListFunction extends StaticFunction {
	private static final long serialVersionUID = 2358465061987317973L;
	/**
	 * Shared instance whose built actors get type "user".
	 */
	static final ActorListFunction INSTANCE = new ActorListFunction("user");
    String type;


    public ActorListFunction(String type) {
        Debug.check(type);
        this.type = type;
    }


    public static ActorListFunction getInstance(){
        return INSTANCE;
    }


    public Object invoke(Object[] args) {
        // No arguments gives null, as does a single null argument; more than one argument is an
        // error.
        if(args == null || args.length <= 0) return null;
        if(args.length != 1) throw Exceptions.code("wf.CAN_err_invalid_arg_count_for_actor_list").param(args.length);
        Object arg = args[0];
        if(arg == null) return null;
        // A lone actor is wrapped as it is and keeps its own type.
        if(arg instanceof IWfActor) return Collections.singletonList(arg);
        if(!(arg instanceof List)) throw Exceptions.code("wf.CAN_err_invalid_actor_list").param(arg).param(type);
        List src = (List)arg;
        int n = src.size();
        List actors = new ArrayList(n);
        // The result keeps the source list's order; any null or unsupported element aborts with an
        // error.
        for (int i = 0; i < n; i++) {
            Object obj = src.get(i);
            if(obj == null) throw Exceptions.code("wf.CAN_err_null_actor").param(src).param(type);
            IWfActor actor = null;
            if(obj instanceof IWfActor){
                actor = (IWfActor)obj;
            }else if(obj instanceof String){
                String id = obj.toString();
                String name = id;
                actor = new WfActor(type,id,name);
            }else if(obj instanceof Map){
                String id = Coercions.toString(((Map)obj).get("id"),null);
                if(id == null) throw Exceptions.code("wf.CAN_err_actor_null_id").param(obj).param(src);
                String name = Coercions.toString(((Map)obj).get("name"),id);
                actor = new WfActor(type,id,name);
            }else{
                throw Exceptions.code("wf.CAN_err_invalid_actor").param(obj).param(src);
            }
            actors.add(actor);
        }
        return actors;
    }



}
