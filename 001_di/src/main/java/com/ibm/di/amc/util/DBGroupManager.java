/*
 * Stores groups and their user memberships in relational tables through JDBC: group rows in
 * GROUP_MASTER, memberships in GROUP_DETAILS, and group access entries in CONFIG_VIEW_ACL marked
 * by IS_GROUP='Y'. Each method takes its own connection from DBConnectionFactory and hands it back
 * through AMCUtils.commitAndCloseConnection in a finally block, so no connection is shared between
 * calls. The mutating methods are synchronized on the manager instance and call getGroup first to
 * check existence. That check and the write that follows are serialized only against other calls
 * on the same instance. Read methods log SQL failures and return null or a partly filled Vector,
 * while write failures are wrapped in RuntimeException.
 */
package com.ibm.di.amc.util;

import com.ibm.di.amc.exceptions.EntityAlreadyExistsException;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.interfaces.GroupManagerInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBGroupManager implements GroupManagerInterface
{
	/**
	 * Same logger name as the user manager, so both classes log to one channel.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc") ;
	
	public DBGroupManager()
	{
		
	}

	/**
	 * Returns silently when the group or its ID is null, throws EntityAlreadyExistsException when
	 * getGroup finds the ID, and otherwise inserts the ID and description and commits.
	 */
	public synchronized void addGroup(AMCGroup newGroup) throws EntityAlreadyExistsException
	{
		if(newGroup == null)
		{         /* either input is null or Group ID is null in input AMCGroup */
			return;
		}
		if(newGroup.getGroupID() == null)
		{
			return;
		}  
		String groupID = newGroup.getGroupID();
		// getGroup runs on its own connection, so the existence check is finished before the
		// insert connection is opened.
		if(getGroup(groupID) != null)
		{            // Group ID already  exists
			throw new EntityAlreadyExistsException();                                    
		}
		String insertQuery = "Insert into GROUP_MASTER (GROUP_ID, Description) values(?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(insertQuery);
			pstmt.setString(1, groupID);
			pstmt.setString(2, newGroup.getDescription());
			pstmt.executeUpdate();
			conn.commit();
		}catch(Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
			// A failing insert, including one that collides with a row added through another
			// connection after the check, surfaces as an unchecked RuntimeException rather than
			// EntityAlreadyExistsException.
			throw new RuntimeException(ex);
		}finally
		{
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 * Deletes the group's ACL entries, then its memberships, then the master row, all on one
	 * connection with a single commit. Child rows go first, so no ACL or membership row is left
	 * naming a removed group, and a failure rolls back all three deletes.
	 */
	public synchronized void deleteGroup(String groupID) throws EntityNotFoundException
	{
		if(groupID == null)
		{
			return;
		}
		if(getGroup(groupID) == null)
		{
			throw new EntityNotFoundException();
		}

		// IS_GROUP='Y' limits the delete to group entries, so a user whose ID equals this group ID
		// keeps its own ACL entries.
		String deleteQuery_ACLTable = "Delete from CONFIG_VIEW_ACL where USER_GROUP_ID=? and IS_GROUP='Y'";
		String deleteQuery_DetailsTable = "Delete from GROUP_DETAILS where GROUP_ID=?";
		String deleteQuery_MasterTable = "Delete from GROUP_MASTER where GROUP_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;                    
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(deleteQuery_ACLTable);
			pstmt.setString(1, groupID);
			pstmt.executeUpdate();

			// Each statement is closed before pstmt is reassigned, because the finally block only
			// closes the last one.
			closeStatement(pstmt);
			pstmt = conn.prepareStatement(deleteQuery_DetailsTable);
			pstmt.setString(1, groupID);
			pstmt.executeUpdate();
			closeStatement(pstmt);

			pstmt = conn.prepareStatement(deleteQuery_MasterTable);           
			pstmt.setString(1, groupID);
			pstmt.executeUpdate();           
			conn.commit();
		}catch(Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
			try
			{
				conn.rollback();
			}catch(SQLException sqe)
			{
				logger.log(Level.WARNING, "", sqe);
			}
			throw new RuntimeException(ex);
		}
		finally
		{
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 * The row is matched on the groupID argument; updatedGroup.getGroupID() is only checked for
	 * null, and only the description is written.
	 */
	public synchronized void updateGroup(String groupID, AMCGroup updatedGroup) throws EntityNotFoundException
	{
		if(updatedGroup == null)
		{          /* either input is null or Group ID is null */
			return;
		}
		if(updatedGroup.getGroupID() == null)
		{
			return;
		}
		String description =  updatedGroup.getDescription();
		String updateQuery = "Update GROUP_MASTER SET DESCRIPTION=? where GROUP_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(updateQuery);
			pstmt.setString(1,description);   /* set description in the updated Group */
			pstmt.setString(2,groupID);    /* where Group ID = given Group ID */
			int noOfRows = pstmt.executeUpdate();
			// Zero updated rows means no group has that ID; for example, updateGroup("G9", g) with
			// no G9 row throws EntityNotFoundException before the commit.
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
			throw new RuntimeException(ex);
		} finally
		{
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 * Returns the group with this ID, or null when no row matches or the query fails, since both
	 * exception kinds are only logged. Every mutating method relies on this as its existence
	 * check. The ID goes into the SQL text through AMCUtils.prepareDBString, and the returned
	 * object carries the argument as its ID, not the stored column value.
	 */
	public AMCGroup getGroup(String groupID)
	{
		AMCGroup amcGroup = null;
		Connection conn = null;
		Statement stmt = null;          
		ResultSet rs = null;
		try
		{
			String getGroupQuery = "Select Group_ID, Description from GROUP_MASTER where Group_ID=" + AMCUtils.prepareDBString(groupID);
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(getGroupQuery);
			if(rs.next())
			{
				amcGroup = new AMCGroup();
				amcGroup.setGroupID(groupID);
				amcGroup.setDescription(rs.getString("DESCRIPTION"));
			}else
			{
				amcGroup = null;
			}
		}catch (SQLException ex)
		{
			logger.log(Level.WARNING, "", ex);
		} catch(Exception e)
		{
			logger.log(Level.WARNING, "", e);
		}finally
		{
			closeResultSet(rs);
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return amcGroup;
	}

	/**
	 * Returns all groups ordered by ID. On a database failure it logs the error and returns the
	 * rows read so far, which may be none.
	 */
	public Vector getAllGroups()        // may return empty vector
	{
		AMCGroup amcGroup = null;
		Connection conn = null;
		Statement stmt = null;         
		ResultSet rs = null;
		Vector vUsers = new Vector();
		try
		{
			String getGroupQuery = "Select Group_ID, Description from GROUP_MASTER ORDER BY Group_ID" ;
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(getGroupQuery);
			while(rs.next())
			{
				amcGroup = new AMCGroup();
				amcGroup.setGroupID(rs.getString("Group_ID"));
				amcGroup.setDescription(rs.getString("DESCRIPTION"));
				vUsers.add(amcGroup);
			}
		}catch (SQLException ex)
		{
			logger.log(Level.WARNING, "", ex);
		} catch(Exception e)
		{
			logger.log(Level.WARNING, "", e);
		}finally
		{
			closeResultSet(rs);
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return vUsers;
	}

	/**
	 * Null input or an empty array returns without touching the database; otherwise the group must
	 * exist. One prepared insert is reused: the group ID is bound once and only the user ID
	 * changes on each execution. Because every insert shares one transaction, a failure on
	 * ["u1","u2"] at u2 rolls back u1 as well.
	 */
	public synchronized void addMembers(String groupID, String[] userIDs) throws EntityNotFoundException
	{
		String prepUpdateQuery = "Insert into GROUP_DETAILS(GROUP_ID,USER_ID) values (?,?)";
		if(groupID == null || userIDs == null)
		{
			return;
		}
		if(userIDs.length <= 0)
		{
			return;
		}
		if(getGroup(groupID) == null)
		{
			throw new EntityNotFoundException();
		}
		Connection conn = null;
		PreparedStatement prepStatment = null;           
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			prepStatment = conn.prepareStatement(prepUpdateQuery);
			prepStatment.setString(1, groupID);
			for(int i=0; i<userIDs.length; i++)
			{
				prepStatment.setString(2,userIDs[i]);
				prepStatment.executeUpdate();
			}
			conn.commit();
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
			try
			{
				conn.rollback();
			}catch(SQLException exx)
			{
				logger.log(Level.WARNING, "", exx);
			}
			throw new RuntimeException(ex);
		}
		finally { closeStatement(prepStatment); AMCUtils.commitAndCloseConnection(conn); }
	}

	/**
	 * Null input or an empty array returns quietly, and a missing group throws
	 * EntityNotFoundException.
	 */
	public synchronized void removeMembers(String groupID, String[] userIDs) throws EntityNotFoundException
	{
		if(groupID == null || userIDs == null)
		{
			return;
		}

		if(userIDs.length <= 0)
		{
			return;
		}

		if(getGroup(groupID) == null)
		{
			throw new EntityNotFoundException();
		}
		// IN (?) holds a single bound value, so each user ID is removed by its own execution. IDs
		// that are not members delete zero rows without raising an error.
		String deleteQuery = "DELETE FROM GROUP_DETAILS WHERE USER_ID IN (?) AND GROUP_ID=?";

		Connection conn = null;    
		PreparedStatement stmt = null;          
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.prepareStatement(deleteQuery);
			// The group parameter is bound once before the loop and keeps its value across
			// executions; only parameter 1 changes per user.
			stmt.setString(2,groupID);
			for (int i=0; i < userIDs.length; i++)
			{
				stmt.setString(1,userIDs[i]);
				stmt.executeUpdate();
			}
			conn.commit();
		}catch(Exception ex)
		{
			logger.log(Level.WARNING, "", ex);
			try
			{
				conn.rollback();
			}catch(SQLException exx)
			{
				logger.log(Level.WARNING, "", exx);
			}
			throw new RuntimeException(ex);
		}finally
		{
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 * Returns null for a null ID, throws when the group is missing, and otherwise returns the
	 * USER_MASTER rows whose IDs appear in GROUP_DETAILS for this group. Membership rows with no
	 * matching user are not returned, and a query failure yields the rows read so far.
	 */
	public Vector getMembers(String groupID) throws EntityNotFoundException        // may return empty vector 
	{
		if(groupID == null)
		{
			return null;
		}
		if(getGroup(groupID) == null)
		{
			throw new EntityNotFoundException();
		}
		String selectQuery = "Select USER_ID,Description from USER_MASTER where USER_ID in (Select USER_ID from GROUP_DETAILS where Group_ID=?)";
		Connection conn = null;
		PreparedStatement pstmt = null;       
		ResultSet rs = null;
		Vector vMembers = new Vector(); 
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(selectQuery);
			pstmt.setString(1, groupID);
			rs = pstmt.executeQuery();          // execute the query string
			AMCUser amcUser = null;
			while(rs.next())
			{
				// Columns are read by position and follow the select order: USER_ID first, then
				// Description.
				amcUser = new AMCUser();
				amcUser.setUserID(rs.getString(1));
				amcUser.setDescription(rs.getString(2));
				vMembers.add(amcUser);
			}
		}catch(SQLException ex)
		{
			logger.log(Level.WARNING, "", ex);
		}catch(Exception e)
		{
			logger.log(Level.WARNING, "", e);
		}finally
		{
			closeResultSet(rs);
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return vMembers;        
	}

	/**
	 * Ignores null and only logs a close failure, so it can run in finally blocks without
	 * replacing the exception already in flight.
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

	/**
	 * Same quiet-close rules as closeStatement, applied to result sets.
	 */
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
	 * Returns the users missing from getMembers: every USER_MASTER row whose ID is not listed in
	 * GROUP_DETAILS for this group. Under SQL NOT IN rules, a null user_id among those membership
	 * rows makes the result empty.
	 */
	public Vector getNonMembers(String groupID) throws EntityNotFoundException 
	{
		if(groupID == null)
		{
			return null;
		}
		if(getGroup(groupID) == null)
		{
			throw new EntityNotFoundException();
		}
		Vector vNonMembers = new Vector();
		String nonMembersQuery = "Select user_id,description from USER_MASTER where user_id not in " + "(Select user_id from GROUP_DETAILS where group_id=?)";
		Connection conn = null;
		PreparedStatement pstmt = null;      
		ResultSet rs = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(nonMembersQuery);
			pstmt.setString(1, groupID);
			rs = pstmt.executeQuery();
			AMCUser amcUser = null;
			while(rs.next())
			{
				amcUser = new AMCUser();
				amcUser.setUserID(rs.getString(1));
				amcUser.setDescription(rs.getString(2));
				vNonMembers.add(amcUser);
			}
		}catch(SQLException ex)
		{
			logger.log(Level.WARNING, "", ex);
		}catch(Exception e)
		{
			logger.log(Level.WARNING, "", e);
		}finally
		{
			closeResultSet(rs);
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return vNonMembers;
	}
}
