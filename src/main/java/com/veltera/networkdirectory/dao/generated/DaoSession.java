/*
 * Builds and holds one DAO per entity type for a single database connection, and gives each DAO
 * its own copy of its configuration and identity scope. The constructor clones the shared configs
 * and sets up their scopes with the requested scope type. It then creates the DAOs with this
 * session and registers each DAO under its entity class, so the base session can route
 * entity-level calls. clear empties every scope, and the getters hand out the DAOs built here.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.sqlite.SQLiteDatabase;

import com.veltera.networkdirectory.model.generated.Country;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.model.generated.CustomerServiceCountry;
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.model.generated.OfficeServiceSpecialist;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.model.generated.Port;
import com.veltera.networkdirectory.model.generated.PortServiceOffice;
import com.veltera.networkdirectory.model.generated.Service;
import com.veltera.networkdirectory.model.generated.SystemVersions;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO has one config here, a private clone that supplies its table metadata and identity
     * scope; clear reaches the scopes through these fields.
     */
    private final DaoConfig systemVersionsDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig portDaoConfig;
    private final DaoConfig personDaoConfig;
    private final DaoConfig officeDaoConfig;
    private final DaoConfig serviceDaoConfig;
    private final DaoConfig portServiceOfficeDaoConfig;
    private final DaoConfig officeServiceSpecialistDaoConfig;
    private final DaoConfig customerServiceDaoConfig;
    private final DaoConfig customerServiceCountryDaoConfig;

    /**
     * These are created once in the constructor and never replaced, so every getter call returns
     * the same instance for the life of the session.
     */
    private final SystemVersionsDao systemVersionsDao;
    private final CountryDao countryDao;
    private final PortDao portDao;
    private final PersonDao personDao;
    private final OfficeDao officeDao;
    private final ServiceDao serviceDao;
    private final PortServiceOfficeDao portServiceOfficeDao;
    private final OfficeServiceSpecialistDao officeServiceSpecialistDao;
    private final CustomerServiceDao customerServiceDao;
    private final CustomerServiceCountryDao customerServiceCountryDao;

    /**
     * The map must hold an entry for each of the ten DAO classes used below; a missing entry makes
     * get return null, and the clone call then throws.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created next private to this session, so entities
        // cached by one session do not appear in another session built from the same map.
        systemVersionsDaoConfig = daoConfigMap.get(SystemVersionsDao.class).clone();
        systemVersionsDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        portDaoConfig = daoConfigMap.get(PortDao.class).clone();
        portDaoConfig.initIdentityScope(type);

        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);

        officeDaoConfig = daoConfigMap.get(OfficeDao.class).clone();
        officeDaoConfig.initIdentityScope(type);

        serviceDaoConfig = daoConfigMap.get(ServiceDao.class).clone();
        serviceDaoConfig.initIdentityScope(type);

        portServiceOfficeDaoConfig = daoConfigMap.get(PortServiceOfficeDao.class).clone();
        portServiceOfficeDaoConfig.initIdentityScope(type);

        officeServiceSpecialistDaoConfig = daoConfigMap.get(OfficeServiceSpecialistDao.class).clone();
        officeServiceSpecialistDaoConfig.initIdentityScope(type);

        customerServiceDaoConfig = daoConfigMap.get(CustomerServiceDao.class).clone();
        customerServiceDaoConfig.initIdentityScope(type);

        customerServiceCountryDaoConfig = daoConfigMap.get(CustomerServiceCountryDao.class).clone();
        customerServiceCountryDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each constructor takes
        // its config; passing this lets DAOs such as OfficeServiceSpecialistDao reach sibling DAOs
        // for joins.
        systemVersionsDao = new SystemVersionsDao(systemVersionsDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        portDao = new PortDao(portDaoConfig, this);
        personDao = new PersonDao(personDaoConfig, this);
        officeDao = new OfficeDao(officeDaoConfig, this);
        serviceDao = new ServiceDao(serviceDaoConfig, this);
        portServiceOfficeDao = new PortServiceOfficeDao(portServiceOfficeDaoConfig, this);
        officeServiceSpecialistDao = new OfficeServiceSpecialistDao(officeServiceSpecialistDaoConfig, this);
        customerServiceDao = new CustomerServiceDao(customerServiceDaoConfig, this);
        customerServiceCountryDao = new CustomerServiceCountryDao(customerServiceCountryDaoConfig, this);

        // Registration links each entity class to its DAO, so the base session can find the right
        // DAO when it is given only an entity object.
        registerDao(SystemVersions.class, systemVersionsDao);
        registerDao(Country.class, countryDao);
        registerDao(Port.class, portDao);
        registerDao(Person.class, personDao);
        registerDao(Office.class, officeDao);
        registerDao(Service.class, serviceDao);
        registerDao(PortServiceOffice.class, portServiceOfficeDao);
        registerDao(OfficeServiceSpecialist.class, officeServiceSpecialistDao);
        registerDao(CustomerService.class, customerServiceDao);
        registerDao(CustomerServiceCountry.class, customerServiceCountryDao);
    }
    
    /**
     * Drops every cached entity from all ten scopes; the database is untouched, so later loads
     * build fresh objects from the stored rows.
     */
    public void clear() {
        systemVersionsDaoConfig.getIdentityScope().clear();
        countryDaoConfig.getIdentityScope().clear();
        portDaoConfig.getIdentityScope().clear();
        personDaoConfig.getIdentityScope().clear();
        officeDaoConfig.getIdentityScope().clear();
        serviceDaoConfig.getIdentityScope().clear();
        portServiceOfficeDaoConfig.getIdentityScope().clear();
        officeServiceSpecialistDaoConfig.getIdentityScope().clear();
        customerServiceDaoConfig.getIdentityScope().clear();
        customerServiceCountryDaoConfig.getIdentityScope().clear();
    }

    /**
     * Callers share the returned DAO, and its identity scope, with every other user of this
     * session.
     */
    public SystemVersionsDao getSystemVersionsDao() {
        return systemVersionsDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public PortDao getPortDao() {
        return portDao;
    }

    public PersonDao getPersonDao() {
        return personDao;
    }

    public OfficeDao getOfficeDao() {
        return officeDao;
    }

    public ServiceDao getServiceDao() {
        return serviceDao;
    }

    public PortServiceOfficeDao getPortServiceOfficeDao() {
        return portServiceOfficeDao;
    }

    public OfficeServiceSpecialistDao getOfficeServiceSpecialistDao() {
        return officeServiceSpecialistDao;
    }

    public CustomerServiceDao getCustomerServiceDao() {
        return customerServiceDao;
    }

    public CustomerServiceCountryDao getCustomerServiceCountryDao() {
        return customerServiceCountryDao;
    }

}
