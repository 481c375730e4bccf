/*
 * Stores user accounts in USER_MASTER through JDBC, following the same connection pattern as the
 * group manager: one connection per call from DBConnectionFactory, released through
 * AMCUtils.commitAndCloseConnection. Deleting a user also removes that user's rows from
 * PREFERRED_CONFIG_VIEW, CONFIG_VIEW_ACL and GROUP_DETAILS. The synchronized add, update and
 * delete methods check for the user with getUser before writing; changePassword and isValidUser
 * are not synchronized. Failures other than the not-found and already-exists exceptions are logged
 * and swallowed, so callers learn of them only through changePassword's and isValidUser's false
 * results.
 */
package com.ibm.di.amc.util;

import com.ibm.di.amc.exceptions.EntityAlreadyExistsException;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.interfaces.UserManagerInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBUserManager implements UserManagerInterface
{
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc") ;

	public DBUserManager()
	{

	}

	/**
	 * Returns the user with stored password, description and email, or null when no row matches or
	 * the query fails. The ID goes into the SQL text through AMCUtils.prepareDBString, and the
	 * returned object carries the argument as its ID.
	 */
	public AMCUser getUser(String userID)
	{
		AMCUser amcUser = null;
		Connection conn = null;
		Statement stmt = null;      	
		ResultSet rs = null;
		try
		{
			String getUserQuery = "Select User_ID, Password, Description, Email from USER_MASTER where User_ID=" + AMCUtils.prepareDBString(userID) ;
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(getUserQuery);
			if(rs.next())
			{
				amcUser = new AMCUser();
				amcUser.setUserID(userID);
				amcUser.setDescription(rs.getString("DESCRIPTION"));
				amcUser.setPassword(rs.getString("PASSWORD"));
				amcUser.setEmail(rs.getString("EMAIL"));				
			}else
			{
				amcUser = null;				
			}
		}catch (SQLException ex)
		{
			logger.log(Level.WARNING, "", ex);
		} catch (Exception e)
		{
			logger.log(Level.WARNING, "", e);
		} finally
		{
			closeResultSet(rs);
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return amcUser;
	}

	/**
	 * Checks run in this order: a null user or ID returns quietly, an existing ID throws
	 * EntityAlreadyExistsException, and only then does a null password return quietly. So a call
	 * with a null password and an existing ID still throws. Insert failures are only logged, and
	 * the caller gets no signal.
	 */
	public synchronized void addUser(AMCUser newUser) throws EntityAlreadyExistsException
	{
		if(newUser == null)
		{         /* ( input is null or User ID is null) in input AMCUser */
			return;
		}
		
		if(newUser.getUserID()==null)
		{
			return;
		}

		String userID = newUser.getUserID();
		if(getUser(userID) != null)
		{            // User ID already  exists
			throw new EntityAlreadyExistsException();                                    
		}

		String password = newUser.getPassword();
		if(password == null)
		{
			return;
		}


		String insertQuery = "Insert into USER_MASTER (User_ID, Password, Description, Email) values(?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(insertQuery);

			pstmt.setString(1, userID);   /* set user ID in the Query */
			pstmt.setString(2, password); /* set password in the Query */
			pstmt.setString(3, newUser.getDescription()); /* set description in the Query */
			pstmt.setString(4, newUser.getEmail());   /* set email in the Query */
			pstmt.executeUpdate();
			conn.commit();
		}catch(Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
		} finally
		{
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 * originalUserID is not read; the row is matched on modifiedUser.getUserID(). Password,
	 * description and email are all overwritten, and a null password returns without any update.
	 */
	public synchronized void updateUser(String originalUserID, AMCUser modifiedUser) throws EntityNotFoundException
	{
		if(modifiedUser == null)
		{          /* either input is null or User ID is null */
			return;
		}
		if(modifiedUser.getUserID() == null)
		{
			return;
		}
		String password =  modifiedUser.getPassword();
		if(password == null)
		{
			return;
		}

		String updateQuery = "Update USER_MASTER SET PASSWORD=?,DESCRIPTION=?,EMAIL=? where USER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			// prepareCall returns a CallableStatement, which is a PreparedStatement, so the UPDATE
			// text is bound with setString like the others.
			pstmt = conn.prepareCall(updateQuery);
			pstmt.setString(1,password);   /* set password in the updated User */
			pstmt.setString(2,modifiedUser.getDescription()); /* set description in the updated User */
			pstmt.setString(3,modifiedUser.getEmail()); /* set email in the updated User */
			pstmt.setString(4,modifiedUser.getUserID());   /* where user ID = user ID of updated User */

			int noOfRows = pstmt.executeUpdate();
			// An ID with no row updates zero rows and throws EntityNotFoundException before
			// anything is committed.
			if (noOfRows <= 0)
			{
				throw new EntityNotFoundException();
			}
			conn.commit();
		}catch (EntityNotFoundException en)
		{
			throw en;
		}catch (Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
		} finally
		{
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 *  throws EntityNotFoundException 
	 */
	public synchronized void deleteUser(String userID) throws EntityNotFoundException
	{
		if(userID == null)
		{
			return;
		}
		if(getUser(userID) == null)
		{
			throw new EntityNotFoundException();
		}

		// Dependent rows are deleted before the USER_MASTER row, in one transaction with a single
		// commit. A failure is logged and rolled back and does not reach the caller.
		String deleteQuery_PreferencesTable = "Delete from PREFERRED_CONFIG_VIEW where USER_ID=?";
		// IS_GROUP='N' limits this delete to the user's own entries, so a group with the same ID
		// keeps its ACL rows.
		String deleteQuery_ACL_Table = "Delete from CONFIG_VIEW_ACL where USER_GROUP_ID=? and IS_GROUP='N'";
		String deleteQuery_GroupDetailsTable = "Delete from GROUP_DETAILS where User_ID=?";
		String deleteQuery_MasterTable = "Delete from USER_MASTER where User_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;                    
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(deleteQuery_PreferencesTable);
			pstmt.setString(1, userID);
			pstmt.executeUpdate();

			// Each statement is closed before pstmt is reassigned, because the finally block only
			// closes the last one.
			closeStatement(pstmt);
			pstmt = conn.prepareStatement(deleteQuery_ACL_Table);
			pstmt.setString(1, userID);
			pstmt.executeUpdate();

			closeStatement(pstmt);
			pstmt = conn.prepareStatement(deleteQuery_GroupDetailsTable);
			pstmt.setString(1, userID);
			pstmt.executeUpdate();

			closeStatement(pstmt);
			pstmt = conn.prepareStatement(deleteQuery_MasterTable);           
			pstmt.setString(1, userID);
			pstmt.executeUpdate();           
			conn.commit();
		}catch (Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
			try
			{
				conn.rollback();
			}catch(SQLException sqe)
			{
				logger.log(Level.WARNING, "", sqe);
			}
		}
		finally
		{
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 * Returns all users ordered by ID, including stored passwords. A database failure returns the
	 * rows read so far.
	 */
	public Vector getAllUsers()         // may return empty vector
	{
		AMCUser amcUser = null;
		Connection conn = null;
		Statement stmt = null;       	
		ResultSet rs = null;		
		Vector vUsers = new Vector();
		try
		{
			String getUserQuery = "Select User_ID, Password, Description, Email from USER_MASTER ORDER BY User_ID" ;
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(getUserQuery);
			while(rs.next())
			{
				amcUser = new AMCUser();
				amcUser.setUserID(rs.getString("User_ID"));
				amcUser.setDescription(rs.getString("DESCRIPTION"));
				amcUser.setPassword(rs.getString("PASSWORD"));
				amcUser.setEmail(rs.getString("EMAIL"));				

				vUsers.add(amcUser);
			}
		}catch (SQLException ex)
		{
			logger.log(Level.WARNING, "", ex);
		} catch(Exception e)
		{
			logger.log(Level.WARNING, "", e);
		} finally
		{
			closeResultSet(rs);
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return vUsers;
	}

	/**
	 *  throws EntityNotFoundException
	 */
	public boolean changePassword(String userID, String newPassword) throws EntityNotFoundException
		{
		// Returns false for null input, throws EntityNotFoundException when no row has the ID, and
		// returns true only after the commit succeeds. Each exit path releases the connection
		// itself; the finally block closes only the statement.
		if(userID == null || newPassword == null)
		{
			return false;
			}
		if(userID.equals("superadmin"))
			{
			return false;	/* the superadmin password is not changed here */
			}

		Connection conn = null;
		PreparedStatement pstmt = null;
		String query = "Update USER_MASTER set Password=? where User_ID=?";
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, newPassword);
			pstmt.setString(2, userID);
			int row =  pstmt.executeUpdate(); /* execute the query and check the no. of rows updated */
			// Zero rows means the ID is unknown; the catch below releases the connection before
			// rethrowing.
			if(row <= 0)
			{
				throw new EntityNotFoundException();
		}

		} catch(EntityNotFoundException en)
		{
			AMCUtils.commitAndCloseConnection(conn);
			throw en;
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
			AMCUtils.commitAndCloseConnection(conn);
			return false;
		} finally
		{
			closeStatement(pstmt);
		}

		// The commit runs only after the update succeeds. If it fails, a rollback is attempted and
		// false is returned.
		try
		{
			conn.commit();
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
			try
			{
				conn.rollback();
			}
			catch(Exception exe)
			{
				logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR_2", exe.getMessage()));
			}
			AMCUtils.commitAndCloseConnection(conn);
			return false;
		}
		AMCUtils.commitAndCloseConnection(conn);
		return true;
	}

	private void closeConnection(Connection conn)
	{
		try
		{
			if(conn != null && !conn.isClosed())
			{
				conn.close();
	}
		}catch(SQLException sqe)
		{
			logger.log(Level.WARNING, "", sqe);
		}
	}

	/**
	 * Ignores null and only logs a close failure.
	 */
	private void closeStatement(Statement stmt)
	{
		try
		{
			if(stmt != null)
			{
				stmt.close();
	}
		}catch(SQLException sqe)
		{
			logger.log(Level.WARNING, "", sqe);
		}	
	}

	private void closeResultSet(ResultSet rs)
	{
		try
		{
			if(rs != null)
			{
				rs.close();
			}
		}catch(SQLException sqe)
		{
			logger.log(Level.WARNING, "", sqe);
		}	
	}
	
	/**
	 * Checks the ID and password in one parameterized query. A null, empty or whitespace-only name
	 * returns false without querying, and any database failure is also reported as false.
	 */
	public boolean isValidUser(String username, String password)
	{
		if ((username == null) || (username.trim().length() <= 0))
		{
			return false;
		}
				
		String getUserQuery = "Select User_ID from USER_MASTER where User_ID=? and Password=?";
		Connection conn = null;
		PreparedStatement pstmt = null;		
		ResultSet rs = null;		
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(getUserQuery);
			pstmt.setString(1, username);
			pstmt.setString(2, password);			
			rs = pstmt.executeQuery();
						
			// Returning here still runs the finally block, so the result set, statement and
			// connection are released.
			if (rs.next())			
				return true;
		}catch (Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
		}finally
		{
			closeResultSet(rs);
			closeStatement(pstmt);						
			AMCUtils.commitAndCloseConnection(conn);
		}
		return false;				
	}
}
