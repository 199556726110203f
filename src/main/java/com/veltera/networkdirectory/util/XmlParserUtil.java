/*
 * Turns one XML directory export, passed as a string, into an NDContent holding system versions
 * and lists of ports, offices, persons, services, countries, customer services and the link
 * records that join them. Control descends through pull-parser readers: the entry method finds the
 * root <data> element, each section goes to a list reader, each record to an element reader, and
 * leaf values go through read and the numeric helpers. Each reader starts on its element's start
 * tag and returns on that element's end tag, and unknown elements are consumed by skip. String ids
 * become numbers through a counter and map kept on the instance.
 */
package com.veltera.networkdirectory.util;

import android.util.Log;
import android.util.Xml;

import com.veltera.networkdirectory.model.NDContent;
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

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserUtil {
    // We don't use namespaces
    private static final String NAME_SPACE = null;
    /**
     * Last number handed out by convertStringIdToLongId; it is pre-incremented there, so numbering
     * starts at 1, and nothing here resets it between parses.
     */
    private Long longID = 0L;
    /**
     * One map shared by country, person, office-responsible and specialist ids, so the number a
     * string gets depends on where it first appears in the document, and a reused instance keeps
     * numbering after the previous parse.
     */
    private HashMap<String, Long> stringIdToLongIdMap = new HashMap<String, Long>();

    /**
     * Entry point. Any exception thrown while parsing is logged and yields null: XML syntax
     * errors, I/O errors and the IllegalStateException from skip. Callers therefore get either a
     * fully built NDContent or null, never a partial result.
     */
    public NDContent convertXmlToObjects(String xml) {
        // Stays null unless parseNetworkDirectory returns normally.
        NDContent networkDirectoryContent = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            // nextTag skips leading whitespace and stops on the first tag; parseNetworkDirectory
            // then requires it to be the <data> start tag.
            parser.nextTag();
            networkDirectoryContent = parseNetworkDirectory(parser);
        } catch (Exception exception) {
            Log.e(getClass().getName(), "Failed to parse xml", exception);
        }

        // Null here means parsing failed; the cause is only in the log.
        return networkDirectoryContent;
    }

    /**
     * Dispatches each child of <data> to the reader for that section. Section names are compared
     * ignoring case, and sections may come in any order. Each occurrence of a section calls its
     * setter again with a freshly built list. A section that is absent never has its setter
     * called.
     */
    private NDContent parseNetworkDirectory(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        NDContent networkDirectoryContent = new NDContent();
        // With NAME_SPACE null, require checks only the event type and the local name, not a
        // namespace.
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "data");

        // The first END_TAG met directly at this level is </data>. This holds only because every
        // reader and skip consume their own element up to and including its end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Whitespace between elements arrives as TEXT events and is passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equalsIgnoreCase("systemVersions")) {
                networkDirectoryContent.setSystemVersions(readsystemVersion(parser));
            } else if (name.equalsIgnoreCase("ports")) {
                networkDirectoryContent.setPortList(readPortList(parser));
            } else if (name.equalsIgnoreCase("offices")) {
                networkDirectoryContent.setOfficeList(readOfficeList(parser));
            } else if (name.equalsIgnoreCase("persons")) {
                networkDirectoryContent.setPersonList(readPersonList(parser));
            } else if (name.equalsIgnoreCase("portServiceOffices")) {
                networkDirectoryContent.setPortServiceOfficeList(readPortServiceOfficeList(parser));
            } else if (name.equalsIgnoreCase("officeServiceSpecialists")) {
                networkDirectoryContent
                        .setOfficeServiceSpecialistsList(readOfficeServiceSpecialistList(parser));
            } else if (name.equalsIgnoreCase("customerServices")) {
                networkDirectoryContent.setCustomerServiceList(readCustomerServiceList(parser));
            } else if (name.equalsIgnoreCase("customerServiceCountries")) {
                networkDirectoryContent
                        .setCustomerServiceCountriesList(readCustomerServiceCountryList(parser));
            } else if (name.equalsIgnoreCase("countries")) {
                networkDirectoryContent.setCountryList(readCountryList(parser));
            } else if (name.equalsIgnoreCase("services")) {
                networkDirectoryContent.setServiceList(readServiceList(parser));
            } else {
                skip(parser);
            }
        }

        return networkDirectoryContent;
    }

    /**
     * A child that is present but not a valid int is stored as null. A child that is absent leaves
     * its setter uncalled.
     */
    private SystemVersions readsystemVersion(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        SystemVersions systemVersions = new SystemVersions();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "systemVersions");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Field names inside a record are compared case-sensitively, while section and record
            // names are compared ignoring case.
            if (name.equals("dataBaseVersion")) {
                systemVersions.setDataBaseVersion(readInteger(parser, "dataBaseVersion"));
            } else if (name.equals("softwareVersion")) {
                systemVersions.setSoftwareVersion(readInteger(parser, "softwareVersion"));
            } else {
                skip(parser);
            }
        }

        return systemVersions;
    }

    /**
     * Builds one Port per <port> child, in document order, and skips any other child. An empty
     * <ports/> gives an empty list, not null.
     */
    private List<Port> readPortList(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Port> portList = new ArrayList<Port>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "ports");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("port")) {
                portList.add(readPort(parser));
            } else {
                skip(parser);
            }
        }
        return portList;
    }

    /**
     * Children may come in any order; a repeated child calls the setter again with the later
     * value. portId is parsed as a number as written. countryId is a string id mapped to a number,
     * so it equals the id given to the Country with the same string.
     */
    private Port readPort(XmlPullParser parser) throws XmlPullParserException, IOException {
        Port port = new Port();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "port");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("name")) {
                port.setName(read(parser, "name"));
            } else if (name.equals("portId")) {
                port.setId(readLong(parser, "portId"));
            } else if (name.equals("countryId")) {
                port.setCountryId(convertStringIdToLongId(read(parser, "countryId")));
            } else {
                skip(parser);
            }
        }
        return port;
    }

    /**
     * Same pattern as readPortList, for <office> records.
     */
    private List<Office> readOfficeList(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        List<Office> officeList = new ArrayList<Office>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "offices");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("office")) {
                officeList.add(readOffice(parser));
            } else {
                skip(parser);
            }
        }
        return officeList;
    }

    /**
     * Ids are handled in two ways here. officeId is parsed directly as a number, whereas countryId
     * and overalresponsibleId are strings mapped through the shared map.
     */
    private Office readOffice(XmlPullParser parser) throws XmlPullParserException, IOException {
        Office office = new Office();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "office");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("officeId")) {
                office.setId(readLong(parser, "officeId"));
            } else if (name.equals("name")) {
                office.setName(read(parser, "name"));
            } else if (name.equals("longitude")) {
                // Longitude and latitude accept a decimal comma, and unparsable text becomes null;
                // see readCoordinate.
                office.setLongitude(readCoordinate(parser, "longitude"));
            } else if (name.equals("latitude")) {
                office.setLatitude(readCoordinate(parser, "latitude"));
            } else if (name.equals("overalresponsibleId")) {
                // Person ids go through the same map as personId, so that they match.
                office.setOveralresponsibleId(convertStringIdToLongId(read(parser, "overalresponsibleId")));
            } else if (name.equals("countryId")) {
                office.setCountryId(convertStringIdToLongId(read(parser, "countryId")));
            } else if (name.equals("officeHours")) {
                office.setOfficeHours(read(parser, "officeHours"));
            } else if (name.equals("email")) {
                office.setEmail(read(parser, "email"));
            } else if (name.equals("fax")) {
                office.setFax(read(parser, "fax"));
            } else if (name.equals("phoneAfterHours")) {
                office.setPhoneAfterHours(read(parser, "phoneAfterHours"));
            } else if (name.equals("phone")) {
                office.setPhone(read(parser, "phone"));
            } else if (name.equals("visitingAddress")) {
                office.setVisitingAddress(read(parser, "visitingAddress"));
            } else if (name.equals("postalAddress")) {
                office.setPostalAddress(read(parser, "postalAddress"));
            } else if (name.equals("legalEntity")) {
                office.setLegalEntity(read(parser, "legalEntity"));
            } else if (name.equals("timeZone")) {
                office.setTimeZone(read(parser, "timeZone"));
            } else {
                skip(parser);
            }
        }
        return office;
    }

    /**
     * Same pattern as readPortList, for <person> records.
     */
    private List<Person> readPersonList(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        List<Person> personList = new ArrayList<Person>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "persons");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("person")) {
                personList.add(readPerson(parser));
            } else {
                skip(parser);
            }
        }
        return personList;
    }

    /**
     * personId goes through convertStringIdToLongId, so the same string used elsewhere as
     * overalresponsibleId or specialistId gives the same number in either order.
     */
    private Person readPerson(XmlPullParser parser) throws XmlPullParserException, IOException {
        Person person = new Person();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "person");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("personId")) {
                person.setId(convertStringIdToLongId(read(parser, "personId")));
            } else if (name.equals("firstName")) {
                String firstName = read(parser, "firstName");
                // capitalizeFully lowercases the whole string, then upper-cases the first letter
                // after each whitespace. So "ANNA MARIA" becomes "Anna Maria", and "ANNA-MARIA"
                // becomes "Anna-maria" because a hyphen is not a word break.
                firstName = WordUtils.capitalizeFully(firstName);
                person.setFirstName(firstName);
            } else if (name.equals("surName")) {
                String surName = read(parser, "surName");
                // Same normalisation as the first name, so "VAN DER BERG" becomes "Van Der Berg".
                surName = WordUtils.capitalizeFully(surName);
                person.setSureName(surName);
            } else if (name.equals("email")) {
                person.setEmail(read(parser, "email"));
            } else if (name.equals("phone")) {
                person.setPhone(read(parser, "phone"));
            } else if (name.equals("mobilePhone")) {
                person.setMobilePhone(read(parser, "mobilePhone"));
            } else if (name.equals("title")) {
                person.setTitle(read(parser, "title"));
            } else {
                skip(parser);
            }
        }
        return person;
    }

    /**
     * Collects the link records that tie a port and a service to an office, one per
     * <portServiceOffice> child.
     */
    private List<PortServiceOffice> readPortServiceOfficeList(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<PortServiceOffice> portServiceOfficeList = new ArrayList<PortServiceOffice>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "portServiceOffices");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("portServiceOffice")) {
                portServiceOfficeList.add(readPortServiceOffice(parser));
            } else {
                skip(parser);
            }
        }
        return portServiceOfficeList;
    }

    /**
     * All three ids here are plain numbers, parsed the same way as the portId, serviceId and
     * officeId of the records they point to. Non-numeric text gives null.
     */
    private PortServiceOffice readPortServiceOffice(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        PortServiceOffice portServiceOffice = new PortServiceOffice();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "portServiceOffice");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("portId")) {
                portServiceOffice.setPortId(readLong(parser, "portId"));
            } else if (name.equals("serviceId")) {
                portServiceOffice.setServiceId(readLong(parser, "serviceId"));
            } else if (name.equals("officeId")) {
                portServiceOffice.setOfficeId(readLong(parser, "officeId"));
            } else {
                skip(parser);
            }
        }
        return portServiceOffice;
    }

    /**
     * Collects the link records that tie an office and a service to a specialist.
     */
    private List<OfficeServiceSpecialist> readOfficeServiceSpecialistList(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<OfficeServiceSpecialist> officeServiceSpecialistList = new ArrayList<OfficeServiceSpecialist>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "officeServiceSpecialists");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("officeServiceSpecialist")) {
                officeServiceSpecialistList.add(readOfficeServiceSpecialist(parser));
            } else {
                skip(parser);
            }
        }
        return officeServiceSpecialistList;
    }

    /**
     * officeId and serviceId are numeric, but specialistId is a string id mapped through the
     * shared map, matching the numbers given to Person ids.
     */
    private OfficeServiceSpecialist readOfficeServiceSpecialist(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        OfficeServiceSpecialist officeServiceSpecialist = new OfficeServiceSpecialist();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "officeServiceSpecialist");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("officeId")) {
                officeServiceSpecialist.setOfficeId(readLong(parser, "officeId"));
            } else if (name.equals("serviceId")) {
                officeServiceSpecialist.setServiceId(readLong(parser, "serviceId"));
            } else if (name.equals("specialistId")) {
                officeServiceSpecialist.setSpecialistId(convertStringIdToLongId(read(parser,
                        "specialistId")));
            } else {
                skip(parser);
            }
        }
        return officeServiceSpecialist;
    }

    /**
     * Same pattern as readPortList, for <customerService> records.
     */
    private List<CustomerService> readCustomerServiceList(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<CustomerService> customerServiceList = new ArrayList<CustomerService>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "customerServices");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("customerService")) {
                customerServiceList.add(readCustomerService(parser));
            } else {
                skip(parser);
            }
        }
        return customerServiceList;
    }

    /**
     * The id is parsed as a number and the coordinates go through readCoordinate; the remaining
     * fields are kept as the text read returns, with <br> turned into line breaks.
     */
    private CustomerService readCustomerService(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        CustomerService customerService = new CustomerService();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "customerService");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("customerServiceId")) {
                customerService.setId(readLong(parser, "customerServiceId"));
            } else if (name.equals("name")) {
                customerService.setName(read(parser, "name"));
            } else if (name.equals("phone")) {
                customerService.setPhone(read(parser, "phone"));
            } else if (name.equals("phoneExt")) {
                customerService.setPhoneExt(read(parser, "phoneExt"));
            } else if (name.equals("tollFreePhone")) {
                customerService.setTollFreePhone(read(parser, "tollFreePhone"));
            } else if (name.equals("phone2")) {
                customerService.setPhone2(read(parser, "phone2"));
            } else if (name.equals("phone2Ext")) {
                customerService.setPhoneExt(read(parser, "phone2Ext"));
            } else if (name.equals("phoneAfterHours")) {
                customerService.setPhoneAfterHours(read(parser, "phoneAfterHours"));
            } else if (name.equals("phoneAfterHours2")) {
                customerService.setPhoneAfterHours2(read(parser, "phoneAfterHours2"));
            } else if (name.equals("phoneAfterHours3")) {
                customerService.setPhoneAfterHours3(read(parser, "phoneAfterHours3"));
            } else if (name.equals("fax")) {
                customerService.setFax(read(parser, "fax"));
            } else if (name.equals("tollFreeFax")) {
                customerService.setTollFreeFax(read(parser, "tollFreeFax"));
            } else if (name.equals("fax2")) {
                customerService.setFax2(read(parser, "fax2"));
            } else if (name.equals("email")) {
                customerService.setEmail(read(parser, "email"));
            } else if (name.equals("latitude")) {
                customerService.setLatitude(readCoordinate(parser, "latitude"));
            } else if (name.equals("longitude")) {
                customerService.setLongitude(readCoordinate(parser, "longitude"));
            } else {
                skip(parser);
            }
        }
        return customerService;
    }

    /**
     * Collects the records linking customer services to countries.
     */
    private List<CustomerServiceCountry> readCustomerServiceCountryList(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<CustomerServiceCountry> customerServiceCountryList = new ArrayList<CustomerServiceCountry>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "customerServiceCountries");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("customerServiceCountry")) {
                customerServiceCountryList.add(readCustomerServiceCountry(parser));
            } else {
                skip(parser);
            }
        }
        return customerServiceCountryList;
    }

    /**
     * customerServiceId is numeric; countryId is mapped through the shared map so it equals the id
     * of the matching Country.
     */
    private CustomerServiceCountry readCustomerServiceCountry(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        CustomerServiceCountry customerServiceCountry = new CustomerServiceCountry();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "customerServiceCountry");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("customerServiceId")) {
                customerServiceCountry.setCustomerServiceId(readLong(parser, "customerServiceId"));
            } else if (name.equals("countryId")) {
                customerServiceCountry.setCountryId(convertStringIdToLongId(read(parser,
                        "countryId")));
            } else {
                skip(parser);
            }
        }
        return customerServiceCountry;
    }

    /**
     * Same pattern as readPortList, for <country> records.
     */
    private List<Country> readCountryList(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        List<Country> countryList = new ArrayList<Country>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "countries");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("country")) {
                countryList.add(readCountry(parser));
            } else {
                skip(parser);
            }
        }
        return countryList;
    }

    /**
     * The country id string is mapped to a number, and its first appearance anywhere in the
     * document decides that number. If ports are read before countries, a port's countryId may fix
     * it.
     */
    private Country readCountry(XmlPullParser parser) throws XmlPullParserException, IOException {
        Country country = new Country();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "country");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("name")) {
                country.setName(read(parser, "name"));
            } else if (name.equals("countryId")) {
                country.setId(convertStringIdToLongId(read(parser, "countryId")));
            } else {
                skip(parser);
            }
        }
        return country;
    }

    /**
     * Same pattern as readPortList, for <service> records.
     */
    private List<Service> readServiceList(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        List<Service> serviceList = new ArrayList<Service>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "services");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equalsIgnoreCase("service")) {
                serviceList.add(readService(parser));
            } else {
                skip(parser);
            }
        }
        return serviceList;
    }

    /**
     * serviceId is numeric and matches the serviceId values in both kinds of link record.
     */
    private Service readService(XmlPullParser parser) throws XmlPullParserException, IOException {
        Service service = new Service();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "service");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("serviceId")) {
                service.setId(readLong(parser, "serviceId"));
            } else if (name.equals("name")) {
                service.setName(read(parser, "name"));
            } else if (name.equals("description")) {
                service.setDescription(read(parser, "description"));
            } else {
                skip(parser);
            }
        }
        return service;
    }

    /**
     * The comma is replaced by a dot before parsing, so "59,91" parses as 59.91. Empty text, such
     * as from <latitude/> or the literal "Null", makes parseDouble throw, and the method returns
     * null instead. XML errors still propagate.
     */
    private Double readCoordinate(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        Double value = null;
        try {
            value = Double.parseDouble(read(parser, tag).replace(',', '.'));
        } catch (NumberFormatException e) {
            // ignore
        }
        return value;
    }

    /**
     * Returns null for empty or non-numeric text, such as "" or "12a". Overflow beyond the long
     * range is also treated as non-numeric. XML errors still propagate to the caller.
     */
    private Long readLong(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        Long value = null;
        try {
            value = Long.parseLong(read(parser, tag));
        } catch (NumberFormatException e) {
            // ignore
        }
        return value;
    }

    /**
     * Same as readLong for int values. "2147483648" overflows parseInt and so yields null.
     */
    private Integer readInteger(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        Integer value = null;
        try {
            value = Integer.parseInt(read(parser, tag));
        } catch (NumberFormatException e) {
            // ignore
        }
        return value;
    }

    // Reads the text content of the given tag.
    private String read(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        // Fails with XmlPullParserException unless the parser is on the expected start tag. After
        // readText, the second require checks that the parser has reached the matching end tag.
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, tag);
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAME_SPACE, tag);
        return text;
    }

    // Reads an element's text; the literal "Null" counts as empty and <br> tags become line breaks.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The first text segment and any segments after <br> tags are gathered here. The result is
        // never null; an element with no text yields "".
        StringBuilder sb = new StringBuilder("");
        String result = "";
        // For an empty element, next() lands directly on its END_TAG, so nothing is appended.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // Text that is exactly "Null" is dropped, so it reads as "" and the numeric readers
            // turn it into null.
            if (result != null && !result.equals("Null")) {
                sb.append(result);
            }
            // Moves past the text to the next tag: either this element's end tag or a <br> start
            // tag.
            parser.nextTag();
        }

        // For <phone>a<br/>b</phone>, sb already holds "a" and the parser is on the <br> start
        // tag; the helper appends "\nb", so read returns "a\nb".
        appenTextWithHtmlBreakTag(parser, sb);
        result = sb.toString();
        return result;
    }

    // Assigns sequential numeric ids to string ids, reusing the id of a string seen before.
    private Long convertStringIdToLongId(String stringId) {
        Long id;
        // A string seen before gets its earlier number. On a fresh instance, the ids "A", "B", "A"
        // map to 1, 2, 1.
        if (stringIdToLongIdMap.containsKey(stringId)) {
            id = stringIdToLongIdMap.get(stringId);
        } else {
            // Pre-increment stores the new value, so 0 is never assigned, and each new string gets
            // one more than the last.
            stringIdToLongIdMap.put(stringId, ++longID);
            id = longID;
        }
        return id;
    }

    /**
     * Handles text that follows <br> tags. While the parser is on a br start or end tag, it reads
     * the following TEXT events and appends each one after a line break. Tracing a<br/>b: on the
     * br start tag, next() hits the br end tag, so the inner loop stops at once. The outer loop
     * then sees that end tag, reads TEXT "b", appends "\nb" and stops on </phone>. That name ends
     * the outer loop.
     */
    private void appenTextWithHtmlBreakTag(XmlPullParser parser, StringBuilder result)
            throws XmlPullParserException, IOException {
        while (parser.getName().equals("br")
                && (parser.getEventType() == XmlPullParser.START_TAG
                        || parser.getEventType() == XmlPullParser.END_TAG)) {
            while (parser.next() == XmlPullParser.TEXT) {
                result.append("\n");
                result.append(parser.getText());
            }
        }
    }

    /**
     * Consumes the current element and all of its descendants, whatever their names. It must start
     * on a start tag; otherwise it throws IllegalStateException, which makes convertXmlToObjects
     * return null.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // depth counts elements still open. For <extra><a/></extra> it goes 1, then 2 at the start
        // of a, 1 at the end of a, and 0 at the end of extra. The parser therefore stops on
        // </extra>, as the callers' loops expect.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            // Text and other events do not change nesting.
            default:
                break;
            }
        }
    }
}
