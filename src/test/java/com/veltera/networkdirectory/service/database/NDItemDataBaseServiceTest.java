/*
 * Checks the database service against the shipped export, which is stored afresh before each test.
 * newProcess clears the process-wide state, and storeExport parses the export and saves it through
 * a new service. One test reads back the lists and the full port, office and person views that are
 * built from the relations. A second saves a newer export over the stored one, and a third checks
 * what reads return after deleteAll.
 */
package com.veltera.networkdirectory.service.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltera.networkdirectory.TestSupport;
import com.veltera.networkdirectory.model.NDContent;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.model.generated.Port;
import com.veltera.networkdirectory.model.generated.PortServiceOffice;
import com.veltera.networkdirectory.model.generated.Service;
import com.veltera.networkdirectory.util.XmlParserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NDItemDataBaseServiceTest {

    private NDItemDataBaseService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        // Every test reads through the same service and session that saved the export.
        service = TestSupport.storeExport(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedExportReadsBack() {
        assertTrue(service.hasStoredData());
        // The shipped export carries version 1, so this shows the system version row was stored.
        assertEquals(1, (int) service.getSystemVersion().getDataBaseVersion());

        List<String> customerServices = new ArrayList<>();
        for (CustomerService customerService : service.getCustomerServiceList()) {
            customerServices.add(customerService.getName());
        }
        // The whole list is compared, so its order is checked as well as its names.
        assertEquals(List.of("Customer service Denmark", "Customer service Norway", "Customer service Sweden"), customerServices);

        List<Port> ports = service.getPortList();
        // Index-based checks such as ports.get(0) and offices.get(1) depend on the order in which
        // the service returns its lists.
        assertEquals("Aarhus port", ports.get(0).getPrimaryText());
        assertEquals("Denmark", ports.get(0).getSecondaryText());
        List<Office> offices = service.getOfficeList();
        assertEquals(3, offices.size());
        assertEquals("Sweden", offices.get(1).getSecondaryText());

        // The person whose first name is "Null" in the export has none, so the contact list leaves it out.
        List<Person> persons = service.getPersonList();
        assertEquals(3, persons.size());
        assertEquals("Anna", persons.get(0).getFirstName());

        // getFullPort(100) fills in the country and the port-service-office links; the first link
        // names office 10, the same office that is loaded below.
        Port oslo = service.getFullPort(100);
        assertEquals("Norway", oslo.getCountry().getName());
        List<PortServiceOffice> portServices = oslo.getPortServiceOfficesList();
        assertEquals(2, portServices.size());
        assertEquals("Ship agency", portServices.get(0).getService().getName());
        assertEquals(10L, (long) portServices.get(0).getOfficeId());
        // The port's service has the handling office's specialists, so it opens their detail.
        assertEquals(2, portServices.get(0).getService().getSpecialistList().size());

        // getFullOffice(10) fills in the responsible person, the addresses and the services with
        // their specialists; the office has one service, whose two specialists come back in this
        // order.
        Office office = service.getFullOffice(10);
        assertEquals("Norway", office.getSecondaryText());
        assertEquals("Hansen Anna", office.getPerson().getPrimaryText());
        assertEquals("Strandgata 1\n0150 Oslo", office.getVisitingAddress());
        Service agency = office.getServiceList().get(0);
        assertEquals(1, office.getServiceList().size());
        assertEquals("Larsen Bjorn", agency.getSpecialistList().get(0).getPrimaryText());
        assertEquals("Hansen Anna", agency.getSpecialistList().get(1).getPrimaryText());

        // The person is loaded again by the id taken from the office, so fields that the office
        // view does not need, such as the title, are read back too.
        Person anna = service.getFullPerson(office.getPerson().getId());
        assertEquals("Office manager", anna.getTitle());
    }

    @Test
    public void secondSaveReplacesTheFirst() throws Exception {
        // A version-2 export with one customer service renamed; the version, the rename at id 1
        // and the unchanged counts together show the second save took the place of the first
        // rather than adding to it.
        NDContent content = new XmlParserUtil().convertXmlToObjects(TestSupport.readNewerExport()
                .replace("Customer service Norway", "Customer service Oslo"));
        service.saveNetworkDirectoryContent(content);

        assertEquals(2, (int) service.getSystemVersion().getDataBaseVersion());
        assertEquals(3, service.getCustomerServiceList().size());
        assertEquals("Customer service Oslo", service.getFullCustomerService(1).getName());
        assertEquals(3, service.getPortList().size());
        assertEquals(2, service.getFullPort(100).getPortServiceOfficesList().size());
    }

    @Test
    public void missingItemsReadAsNull() {
        // After deleteAll every read finds nothing: the system version and the full reads come
        // back null rather than throwing.
        service.deleteAll();
        assertFalse(service.hasStoredData());
        assertNull(service.getSystemVersion());
        assertNull(service.getFullOffice(10));
        assertNull(service.getFullPort(100));
    }
}
