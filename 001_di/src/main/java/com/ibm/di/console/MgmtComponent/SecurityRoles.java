package com.ibm.di.console.MgmtComponent;

import java.util.Vector;

/**
 * Class SecurityRoles is a container for security roles
 */
public class SecurityRoles 
{
	/**
	 * Role names in insertion order; duplicates are allowed.
	 */
	private Vector roles;

    /**
     * Basic constructor for the SecurityRoles class
     */
	public SecurityRoles()
	{
		roles = new Vector();
	}

    /**
     * Adds a security role to the list
     * @param	Role	the security role
     */
	public void addSecurityRole(String Role)
	{
		roles.addElement(Role);
	}

    /**
     * Gets the security role list
     * @return	the list
     */
	public Vector getRolesList()
	{
		return roles;
	}

    /**
     * Determines if other security role list is equivalent
     * to this role list. This is to determine security eligability
     * to this content for the user who is accessing it
     * @return true if the other security role list is equivalent
     */
	public boolean isEquivalent(SecurityRoles securityRoles)
	{
		Vector tempRoles = securityRoles.getRolesList();
		
		int thisSize = roles.size();
		int tempSize = tempRoles.size();
		// True when any one role is shared, not only when the lists match: [a,b] against [b,c] is
		// true. An empty list on either side gives false.
		for (int i = 0; i < thisSize; i++)
		{
			String role = (String)roles.elementAt(i);
			for (int j = 0; j < tempSize; j++)
			{
				// The comparison is exact and case-sensitive.
				if (role.equals((String)tempRoles.elementAt(j)))
				{
					return true;
				}
			}
		}
				
		return false;
	}

    /**
     * Determines if a particular role exists in this role list
     * @param	role	the role to look for
     * @return  true if the role exists, false otherwise
     */
	public boolean doesRoleExist(String role)
	{
		int thisSize = roles.size();
		for (int i = 0; i < thisSize; i++)
		{
			String tmprole = (String)roles.elementAt(i);
			// A null role throws NullPointerException when the list is not empty.
			if (role.equals(tmprole))
				return true;
		}
		return false;
	}
}
