/*
 * Models a logged event that is either rebuilt from a stored id, time and info string, or created
 * from a type plus string arguments. The second form stamps the current time and network mode and
 * logs itself. getInfo returns the stored info if there is one; otherwise it builds a compact
 * comma-separated line from the fields.
 */
package com.belvilor.android.framework.store.model;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Event implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;

	/**
	 * Strips pipes, commas and colons from the network mode so it cannot break the separators of
	 * the info line.
	 */
	public static final String REGULAR = "[\\|,:]";

	public Long id;
	public String type;
	public String netState;
	public List<String> args = new ArrayList<String>();
	public long time;
	protected String info;

	public Event(Long id, long time, String info) {
		this.id = id;
		this.time = time;
		this.info = info;
	}
	public Event(String type, String... arg) {
		this.type = type;
		this.time = System.currentTimeMillis();
		this.netState = NetworkUtil.getNetMode();
		args = Arrays.asList(arg);
		if (!Config.LOG_CLOSED)
			LogUtil.d("-----event:" + getInfo());

	}

	/**
	 * Example: type "play", time 1000, net "wifi", args ["a:1", "b:null"] gives
	 * "t:play,ts:1000,n:wifi,a:1". Arguments containing ":null" are dropped. Pipes and commas are
	 * removed from arguments, but colons are kept so key:value pairs survive. netState must be
	 * non-null when info is empty.
	 */
	public String getInfo(){
		if (!StringUtil.isNull(info))
			return info;

		StringBuilder sb = new StringBuilder();
		sb.append("t:").append(type).append(",ts:").append(time).append(",")
		.append("n:").append(netState.replaceAll(REGULAR, ""));
		if (args != null){
			for (String arg : args){
				if (!arg.contains(":null"))
					sb.append(",").append(arg.replaceAll("[\\|,]", ""));
			}
		}
		return sb.toString();
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
