/*
 * Runs one or more GET requests on an AsyncTask background thread through the service's
 * sendRequest, concatenating the response bodies. Failures are not thrown on the background
 * thread. They are stored in three fields and rethrown by getResult, which blocks the caller until
 * the work completes.
 */
package com.velderen;

import android.os.AsyncTask;

import com.velderen.errors.DetailedException;
import com.velderen.errors.HttpException;

import java.net.URL;
import java.util.concurrent.ExecutionException;

class ServerFetchTask extends AsyncTask {
	final VeldeRenIntentService service;
	protected GameServerException connectError;
	protected HttpException serverError;
	protected DetailedException clientError;
	
	ServerFetchTask(VeldeRenIntentService service) {
		this.service = service;
	}
	
	/**
	 * Stored failures are rethrown in a fixed order: connect error, then HTTP error, then client
	 * error. For each kind, only the last failure across the URLs is kept.
	 */
	public String getResult() throws DetailedException, HttpException, GameServerException,
			InterruptedException, ExecutionException {
		String result = (String) super.get();
		if (this.connectError != null) {
			throw this.connectError;
		}
		if (this.serverError != null) {
			throw this.serverError;
		}
		if (this.clientError != null) {
			throw this.clientError;
		}
		return result;
	}

	protected String downloadAll(URL... urls) {
		String builtResponse = "";
		for (URL url : urls) {
			try {
				if (false) {
					throw (DetailedException) null;
				}
				builtResponse += this.service.sendRequest(url);
			} catch (GameServerException e) {
				this.connectError = e;
			} catch (HttpException se) {
				this.serverError = se;
			} catch (DetailedException ce) {
				this.clientError = ce;
			}
		}
		return builtResponse;
	}

	protected void onResult(String built) {
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Callers pass one URL[] to execute, so the varargs array is that URL[] itself and the
		// cast holds.
		return downloadAll((URL[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String) result);
	}
}
