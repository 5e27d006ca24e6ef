/*
 * Reads and writes Keyinfo rows in a SQLite database through JDBC. It opens a fresh connection for
 * every call and creates the keyinfo table if it is missing. Rows are keyed by (keyalg, keyindex):
 * getKeyinfo returns null when no row matches, addKeyinfo fails on a key that already exists, and
 * updateKeyinfo changes nothing for a missing key. Every error comes back as a SecurityException
 * that carries only the message.
 */
package com.garlator.security.algorithm.imple.soft.key;

import com.garlator.common.util.ResourceUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The internal key store: a SQLite database in the file that key.path names.
 */
public class SoftKeyinfoDAO {

	private static SoftKeyinfoDAO singleton;

	private SoftKeyinfoDAO()
	{
		
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The DAO keeps no state
	 * of its own.
	 */
	public static synchronized SoftKeyinfoDAO getInstance()
	{
		if(singleton == null)
		{
			singleton = new SoftKeyinfoDAO();
		}
		return singleton;
	}

	private Connection getConnection() throws Exception
	{
		// The database path is read from ResourceUtil on every call, not once when the DAO is
		// created.
		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + ResourceUtil.getDbPath());
		// Because the create statement is idempotent, a read or write also works against an empty
		// or new database file.
		conn.createStatement().executeUpdate("create table if not exists keyinfo (keyalg text not null, keyindex integer not null, "
				+ "keylength integer, publickey text, privatekey text, key text, primary key (keyalg, keyindex))");
		return conn;
	}

	public Keyinfo getKeyinfo(int keyindex, String keyalg) throws SecurityException
	{
		Keyinfo keyinfo = null;
		try(Connection conn = getConnection())
		{
			PreparedStatement ps = conn.prepareStatement("select keylength, publickey, privatekey, key from keyinfo where keyindex = ? and keyalg = ?");
			ps.setInt(1, keyindex);
			ps.setString(2, keyalg);
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				keyinfo = new Keyinfo();
				keyinfo.setKeyalg(keyalg);
				keyinfo.setKeyindex(keyindex);
				keyinfo.setKeylength(rs.getInt(1));
				keyinfo.setPublickey(rs.getString(2));
				keyinfo.setPrivatekey(rs.getString(3));
				keyinfo.setKey(rs.getString(4));
			}
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return keyinfo;
	}

	public boolean addKeyinfo(Keyinfo keyinfo) throws SecurityException
	{
		// The column order in both statements must match the parameter order in execute:
		// keylength, publickey, privatekey, key, keyindex, keyalg.
		return execute("insert into keyinfo (keylength, publickey, privatekey, key, keyindex, keyalg) values (?, ?, ?, ?, ?, ?)", keyinfo);
	}

	public boolean updateKeyinfo(Keyinfo keyinfo) throws SecurityException
	{
		return execute("update keyinfo set keylength = ?, publickey = ?, privatekey = ?, key = ? where keyindex = ? and keyalg = ?", keyinfo);
	}

	private boolean execute(String sql, Keyinfo keyinfo) throws SecurityException
	{
		try(Connection conn = getConnection())
		{
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setInt(1, keyinfo.getKeylength());
			ps.setString(2, keyinfo.getPublickey());
			ps.setString(3, keyinfo.getPrivatekey());
			ps.setString(4, keyinfo.getKey());
			ps.setInt(5, keyinfo.getKeyindex());
			ps.setString(6, keyinfo.getKeyalg());
			// Returns true only when exactly one row changed, so an update of a missing key
			// returns false.
			return ps.executeUpdate() == 1;
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
	}
}
